/*
 * Wraps a single capacity string that is empty by default.
 */
package app.device

data class BatteryInfo(
    val capacity: String = ""
)

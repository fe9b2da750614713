/*
 * Holds a SIM summary: type, count, unlocked flag, and internet, voice and SMS status strings.
 */
package app.device

data class SimGeneralInfo(
    val type: String,
    val count: Int,
    val unlocked: Boolean,
    val internet: String,
    val voice: String,
    val sms: String
)

/*
 * Holds one core's name, a color int and its frequency as text.
 */
package app.device

data class CpuCoreInfo(
    val name: String,
    val color: Int,
    val frequency: String
)

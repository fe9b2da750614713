/*
 * Holds device description strings and an Int logo field; each string defaults to empty and the
 * logo to -1.
 */
package app.device

data class BasicInfo(
    val brand: String = "",
    val model: String = "",
    val device: String = "",
    val board: String = "",
    val hardware: String = "",
    val android: String = "",
    val cpu: String = "",
    val resolution: String = "",
    val camera: String = "",
    val manufacturerLogo: Int = -1
)

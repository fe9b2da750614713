/*
 * Holds display properties as preformatted strings, each defaulting to empty so partial data still
 * constructs.
 */
package app.device

data class DisplayInfo(
    val resolution: String = "",
    val screenSize: String = "",
    val density: String = "",
    val pixelDensity: String = "",
    val screenCategory: String = "",
    val refreshRate: String = ""
)

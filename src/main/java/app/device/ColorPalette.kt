/*
 * Pairs a named base color with its list of palette items; equality compares that list by content.
 */
package app.device

data class ColorPalette(
    val name: String,
    val color: Int,
    val palette: ArrayList<ColorPaletteItem>
)

package app.device

/**
 * Equality and hashing cover color, name and type; type is free text.
 */
data class ColorPaletteItem(
    val color: Int,
    val name: String,
    val type: String
)

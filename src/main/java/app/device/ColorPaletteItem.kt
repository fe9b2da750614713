package app.device

/**
 * Equality and hashing cover color, hex and shade; shade is free text.
 */
data class ColorPaletteItem(
    val color: Int,
    val hex: String,
    val shade: String
)

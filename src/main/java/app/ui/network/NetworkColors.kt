package app.ui.network

import androidx.compose.ui.graphics.Color

/** Compose colours from packed ARGB ints, as colour resources hold them. */
object NetworkColors {
    fun of(argb: Int) = Color(argb)
}

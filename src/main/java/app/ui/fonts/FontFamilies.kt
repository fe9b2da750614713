package app.ui.fonts

import androidx.compose.ui.text.font.FontFamily

/** The family that draws [font]. */
fun fontFamilyOf(font: FontFamily): FontFamily = font

package app.ui.theme

import androidx.compose.ui.text.font.FontFamily

/** The app's text font: the platform's default family (the app ships no font file). */
fun primaryFont(): FontFamily = FontFamily.Default

package app.ui.theme

import androidx.compose.ui.text.font.Font
import com.dalbera.testy.R

/** The app's typeface, a font resource. */
fun appFonts(): List<Font> = listOf(Font(R.font.app_font))

package ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ButtonColors {
    /** Text on a filled button, which takes the theme's primary colour. */
    val buttonTextColor: Color
        @Composable get() = MaterialTheme.colorScheme.onPrimary
}

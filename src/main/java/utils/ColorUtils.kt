package utils

import androidx.compose.ui.graphics.Color

/** An ARGB colour int as a Compose colour. */
fun Int.toComposeColor(): Color = Color(this)

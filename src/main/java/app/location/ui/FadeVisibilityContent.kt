/*
 * Defines the AnimatedVisibility content lambda once in an object; it only renders LocationSection
 * with its defaults.
 */
package app.location.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object FadeVisibilityContent {
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        LocationSection()
    }
}

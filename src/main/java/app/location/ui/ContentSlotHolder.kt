/*
 * Holds a reference to the AnimatedVisibility slot lambda that renders LocationSection.
 */
package app.location.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object ContentSlotHolder {
    val contentSlot: @Composable AnimatedVisibilityScope.() -> Unit = FadeVisibilityContent.content
}

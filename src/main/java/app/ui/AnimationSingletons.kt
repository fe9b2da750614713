/*
 * Shared animated-visibility content lambda that calls FadeContent with null.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

val fadeVisibility: @Composable AnimatedVisibilityScope.() -> Unit = { FadeContent(null) }

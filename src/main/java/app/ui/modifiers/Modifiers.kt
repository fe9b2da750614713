/*
 * Gives Compose clipping a name for call sites: withShape(shape) equals clip(shape).
 */
package app.ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

fun Modifier.withShape(shape: Shape): Modifier = clip(shape)

/*
 * Defines a 30% black overlay and a shared transform that composites it over a given color. In a
 * shared color space, an opaque color keeps about 70% of each channel.
 */
package window

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import e1.e_2

object OverlayColors {

    val overlayColor = Color(0f, 0f, 0f, 0.3f, e_2.c)

    private object ColorTransform {
        val instance: (Color) -> Color = { color ->
            overlayColor.compositeOver(color)
        }
    }

    val colorTransform: (Color) -> Color = ColorTransform.instance
}

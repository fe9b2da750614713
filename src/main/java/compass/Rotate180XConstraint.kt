/*
 * Gives an element its own wrapped size and places it at 180 degrees on a circle around anchorRef;
 * RotatedContent uses this for the "180º" text.
 */
package compass

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.ui.statusbar.Dimens

/**
 * Wrapped size, placed on a circle around [anchorRef] at 180 degrees.
 */
class Rotate180XConstraint(
    private val anchorRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.width = Dimension.wrapContent
        scope.height = Dimension.wrapContent
        // Radius Dimens.offsetX is the only difference from Rotate180YConstraint.
        scope.circular(anchorRef, 180.0f, Dimens.offsetX)
    }
}

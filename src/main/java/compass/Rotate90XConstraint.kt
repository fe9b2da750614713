/*
 * Gives an element its own wrapped size and places it at 90 degrees on a circle around anchorRef;
 * RotatedContent uses this for the "90º" text.
 */
package compass

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.ui.statusbar.Dimens

/**
 * Wrapped size, placed on a circle around [anchorRef] at 90 degrees.
 */
class Rotate90XConstraint(
    private val anchorRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.width = Dimension.wrapContent
        scope.height = Dimension.wrapContent
        // Radius Dimens.offsetX is the only difference from Rotate90YConstraint.
        scope.circular(anchorRef, 90.0f, Dimens.offsetX)
    }
}

/*
 * Gives an element its own wrapped size and places it at 270 degrees on a circle around anchorRef;
 * RotatedContent uses this for the "270º" text.
 */
package compass

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.ui.statusbar.Dimens

/**
 * Wrapped size, placed on a circle around [anchorRef] at 270 degrees.
 */
class Rotate270XConstraint(
    private val anchorRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.width = Dimension.wrapContent
        scope.height = Dimension.wrapContent
        // Radius Dimens.offsetX is the only difference from Rotate270YConstraint.
        scope.circular(anchorRef, 270.0f, Dimens.offsetX)
    }
}

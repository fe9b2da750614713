/*
 * Makes an element take the parent's full width and height. Both dimensions are fillToConstraints,
 * and the element is linked to all four parent edges.
 */
package compass

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Spread size, linked to all four edges of the parent.
 */
object SpreadConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // fillToConstraints only fills because both edges of each axis are linked below; without
        // the links the size would have no bounds.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}

/*
 * Gives an element a fixed square size and links it to all four parent edges.
 */
package compass

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import app.ui.statusbar.Dimens

/**
 * Fixed size, linked to all four edges of the parent.
 */
object SpreadWithMargin : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val spreadMargin = Dimens.spreadMargin
        // Dimens.spreadMargin serves as both width and height here. With a fixed size and opposing
        // edges linked, the element is centered in the parent.
        scope.width = Dimension.value(spreadMargin)
        scope.height = Dimension.value(spreadMargin)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}

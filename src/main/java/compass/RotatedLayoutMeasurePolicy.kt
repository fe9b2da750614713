/*
 * Measures and places the constraint layout's children through one Measurer. measure reads both
 * states, solves constraintSet against the incoming constraints, and sizes the layout from the
 * result. Placement comes later through PlaceChildren, which reuses the same Measurer, so it must
 * follow a measure pass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compass

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

/**
 * Measure policy for the constraint layout: reads both states so that changes
 * trigger a new measurement, then measures and places the children.
 */
class RotatedLayoutMeasurePolicy(
    private val readState: MutableState<Unit>,
    private val rotationHelper: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val sizeState: MutableState<Unit>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The value is discarded; reading the state inside measure subscribes this pass, so a
        // later write to it causes a new measurement.
        readState.value
        val layoutDirection = layoutDirection
        // Solves constraintSet for the incoming constraints and this layout direction, measures
        // every child, and returns the packed size used below.
        val packed = rotationHelper.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables
        )
        // This read comes after measuring and, like readState, is kept only so that changes to the
        // state re-run measure.
        sizeState.value
        // Placement is deferred; PlaceChildren holds the Measurer that now carries this pass's
        // results.
        val placeChildren = PlaceChildren(rotationHelper, measurables)
        // No alignment lines are reported to the parent.
        return layout(
            packed.width,
            packed.height,
            emptyMap<AlignmentLine, Int>(),
            placeChildren
        )
    }

    /**
     * Places the measured children.
     */
    private class PlaceChildren(
        private val rotationHelper: Measurer,
        private val measurables: List<Measurable>
    ) : (Placeable.PlacementScope) -> Unit {
        override fun invoke(scope: Placeable.PlacementScope) {
            // performLayout is called inside the Measurer's scope, placing each measurable where
            // the last performMeasure solved it.
            with(rotationHelper) { scope.performLayout(measurables) }
        }
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package compass

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Flips the boolean state and marks the constraint set as dirty.
 */
class ToggleAction(
    private val expandedState: MutableState<Boolean>,
    private val changedFlag: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        expandedState.value = !expandedState.value
        // Without this flag the constraint set may count as unchanged and skip the toggled layout.
        changedFlag.knownDirty = true
    }
}

/*
 * Writes the chosen CategoryType into typeState, so composables reading that state recompose.
 */
package app.detail

import androidx.compose.runtime.MutableState
import app.device.CategoryType

class TypeSelector(private val typeState: MutableState<CategoryType>) : (CategoryType) -> Unit {
    override fun invoke(type: CategoryType) {
        typeState.value = type
    }
}

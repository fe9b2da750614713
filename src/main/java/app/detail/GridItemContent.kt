/*
 * Draws the category card at the given index and writes its selection to typeState.
 */
package app.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.device.AppDetailCategory
import app.device.CategoryType

class GridItemContent(
    private val types: List<AppDetailCategory>,
    private val typeState: MutableState<CategoryType>
) {
    @Composable
    operator fun invoke(index: Int) {
        val item = types[index]
        // remember has no key, so the first TypeSelector, and the typeState it captured, is kept
        // across recompositions.
        CategoryCard(item, onSelect = remember { TypeSelector(typeState) })
    }
}

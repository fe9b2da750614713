/*
 * Builds the lazy grid's items from the current test list, with one shared TestItemsContent
 * drawing each cell.
 */
package app.tests.ui

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.device.Category

class TestsGridContent(
    private val tests: State<List<Category>>,
    private val context: Context,
    private val navController: NavController
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Reading State.value here takes a snapshot of the list for this pass.
        val testList = tests.value
        val itemContent = TestItemsContent(testList, context, navController)
        scope.items(
            testList.size,
            contentType = { index -> NullResultLambda(testList[index]) }
        ) {
            itemContent(this, it) // Renders the test category at the given index (it).
        }
    }
}

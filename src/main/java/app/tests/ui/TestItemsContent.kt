/*
 * Renders the grid cell for one test: it picks the Category at the given index and wraps
 * TestCardContent in a padded Card colored from that category.
 */
package app.tests.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import app.device.Category
import app.ui.statusbar.Dimens

class TestItemsContent(private val tests: List<Category>, private val context: Context, private val navController: NavController) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within tests; TestsGridContent passes indices from 0 up to tests.size
        // minus one.
        val test = tests[index]

        // colorTriple.first becomes the container color and .second the content color; .third is
        // left for the ripple in TestCardContent.
        Card(modifier = Modifier
            .padding(Dimens.gridPadding),
            colors = CardDefaults.cardColors(
                containerColor = Color(test.colorTriple.first),
                contentColor = Color(test.colorTriple.second)
            )
        ) {
            TestCardContent(test, context, navController)
        }
    }
}

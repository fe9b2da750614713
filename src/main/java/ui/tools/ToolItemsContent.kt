/*
 * Renders the grid item at a given index as a Card. The Card's container and content colors come
 * from the first two entries of that tool's color triple, and ToolCardContent fills it using the
 * Card's ColumnScope.
 */
package ui.tools

import android.app.Activity
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.device.Category
import app.ui.statusbar.Dimens
import utils.toComposeColor

internal class ToolItemsContent(
    val tools: List<Category>,
    private val navController: NavController,
    private val activity: Activity,
    val isPremium: MutableState<Boolean>
) {

  @Composable
  operator fun invoke(
      lazyItemScope: LazyGridItemScope,
      index: Int
  ) {
    // The index comes from ToolsGridContent's items(items.size) over this same list, so it always
    // lies in 0 until tools.size.
    val tool = tools[index]
    Card(
        modifier = Modifier.padding(Dimens.gridSpacing),
        colors = CardDefaults.cardColors(
            containerColor = tool.colorTriple.first.toComposeColor(),
            contentColor = tool.colorTriple.second.toComposeColor()
        )
    ) {
      ToolCardContent(tool, navController, activity, isPremium)(this)
    }
  }
}

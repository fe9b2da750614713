/*
 * Adapts the current tool list to a LazyGridScope. On each invoke it reads tools.value, makes one
 * ToolItemsContent for that list and declares one grid item per entry, so an empty list yields no
 * items.
 */
package ui.tools

import android.app.Activity
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.device.Category

internal class ToolsGridContent(
    val tools: State<List<Category>>,
    val navController: NavController,
    val activity: Activity,
    val isPremium: MutableState<Boolean>
) : Function1<LazyGridScope, Unit> {

  override fun invoke(lazyGridScope: LazyGridScope) {
    val items = tools.value
    val itemContent = ToolItemsContent(items, navController, activity, isPremium)
    lazyGridScope.items(items.size) { index ->
      itemContent(this, index)
    }
  }
}

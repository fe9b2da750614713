/*
 * Handles a navigation-item click. It records the item as selected first, so the UI reflects the
 * choice right away, then navigates to the item's route with the options from
 * NavigateOptionsBuilder.
 */
package app.navigation2

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.navOptions

internal class NavigateToItemAction(
    private val navController: NavHostController,
    private val selectedItem: MutableState<NavigationItem>,
) : (NavigationItem) -> Unit {
    override fun invoke(item: NavigationItem) {
        selectedItem.value = item
        navController.navigate(
            item.route,
            navOptions(
                NavigateOptionsBuilder(navController),
            ),
        )
    }
}

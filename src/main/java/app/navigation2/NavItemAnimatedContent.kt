/*
 * Renders the selection row for the navigation items and highlights the entry that matches the
 * shared selectedItem state. Clicks go through a NavigateToItemAction, which updates that state
 * and navigates.
 */
package app.navigation2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import app.ui.buttons.SelectionComponents

internal class NavItemAnimatedContent(
    private val items: List<NavigationItem>,
    private val navController: NavHostController,
    private val selectedItem: MutableState<NavigationItem>,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(AnimatedContent: AnimatedVisibilityScope) {
        val selectedNavItem = selectedItem.value
        // If the selected item is not in items, indexOf returns -1 and that value is passed on as
        // is.
        val selectedIndex = items.indexOf(selectedNavItem)
        // The action is keyed only on navController, so recompositions reuse the same instance.
        val onNavigationItem = remember(navController) {
            NavigateToItemAction(
                navController = navController,
                selectedItem = selectedItem,
            )
        }
        SelectionComponents.SelectableRow(
            selectedIndex,
            onClick = onNavigationItem,
        )
    }
}

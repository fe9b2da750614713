/*
 * Scaffold body that hosts AppNavHost inside the given padding. Reading selectedItem.value during
 * composition subscribes to it, so any change in selection recomposes the host with the new item.
 */
package app.navigation2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.navigation.AppNavHost

internal class ScaffoldContentLambda(
    private val navController: NavHostController,
    private val selectedItem: MutableState<NavigationItem>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        val selectedNavItem = selectedItem.value
        AppNavHost(
            paddingValues = padding,
            navHostController = navController,
            selectedItem = selectedNavItem,
        )
    }
}

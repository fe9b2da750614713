/*
 * Configures tab-style navigation: it pops back to the graph's start destination while saving
 * state, avoids duplicate top copies and restores saved state, so each tab keeps its own back
 * stack.
 */
package app.navigation2

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

internal class NavigateOptionsBuilder(
    private val navController: NavHostController,
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(opts: NavOptionsBuilder) {
        opts.apply {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }
}

package app.navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Base of every destination. The tab routes live here; the test and tool routes extend it from
 * TestsNavigationScreens and ToolsNavigationScreens. Each toString() is the route's simple name,
 * which the bar and analytics code look for in the destination's route.
 */
abstract class Route {
    @Serializable
    @SerialName("com.example.testy.ui.navigation.NavigationScreens.DashboardScreen")
    data object DashboardScreen : Route()

    @Serializable
    @SerialName("com.example.testy.ui.navigation.NavigationScreens.TestsScreen")
    data object TestsScreen : Route()

    @Serializable
    @SerialName("com.example.testy.ui.navigation.NavigationScreens.ToolsScreen")
    data object ToolsScreen : Route()

    @Serializable
    @SerialName("com.example.testy.ui.navigation.NavigationScreens.AppsManagerScreen")
    data object AppsManagerScreen : Route()

    @Serializable
    @SerialName("com.example.testy.ui.navigation.NavigationScreens.AppDetailsScreen")
    data class AppDetailsScreen(val appPackage: String) : Route() {
        override fun toString() = "AppDetailsScreen"
    }
}

/*
 * Builds the app's navigation graph as one NavHost that starts at the selected bottom tab's
 * destination and maps each route to a screen composable. Every screen gets the same
 * navController, so screens navigate within this one graph. The outer padding goes only to the
 * screens that take it. The detail route is the only one whose arguments are read here.
 */
package app.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.account.ProfileScreen
import app.camera.ScannerScreen
import app.camera.ui.CameraPermissionScreen
import app.colors.ColorScreen
import app.details.SimScreen
import app.detail.AppDetailScreen
import app.device.info.DeviceInfoScreen
import app.home.AboutScreen
import app.home.HomeScreen
import app.home.SupportScreen
import app.home.TermsScreen
import app.location.ui.PermissionScreen
import app.navigation2.NavTab
import app.orientation.OrientationScreen
import app.privacy.PrivacyScreen
import app.register.RegisterScreen
import app.report.ReportScreen
import app.tests.ui.TestsScreen
import app.ui.RequestRecordPermission
import app.ui.network.NetworkContent
import app.dashboard.BatteryScreen
import sensors.SensorsScreen
import compass.LocationPermissionScreen
import ui.main.MainScreen
import ui.stopwatch.StopwatchScreen
import ui.tools.ToolsScreen

/**
 * NavHost for the selected bottom-tab, starting at the tab's start destination.
 */
@Composable
fun AppNavHost(
    padding: PaddingValues,
    navController: NavHostController,
    selectedTab: NavTab,
) {
    // The start destination is read from selectedTab, so the screen that opens first depends on
    // the tab passed in. The routes below are registered the same way for every tab.
    NavHost(
        navController = navController,
        startDestination = selectedTab.startDestination,
    ) {
        // Route names and screen names differ in most entries, for example Route.Search shows
        // NetworkContent and Route.Cart shows DeviceInfoScreen. Look up a route's screen here
        // rather than inferring it from the name.
        composable(Route.Home) { HomeScreen(navController) }
        composable(Route.Search) { NetworkContent(null, navController) }
        composable(Route.Favorites) { PermissionScreen(navController) }
        composable(Route.Profile) { ProfileScreen(null, navController) }
        composable(Route.Settings) { SensorsScreen(null, navController) }
        composable(Route.Notifications) { ScannerScreen(navController) }
        composable(Route.History) { SimScreen(null, navController) }
        composable(Route.Cart) { DeviceInfoScreen(navController) }
        composable(Route.Checkout) { RequestRecordPermission(navController) }
        composable(Route.Orders) { LocationPermissionScreen(navController) }
        // Only this entry and the Wallet, Login, Register and Detail entries forward padding. The
        // other screens get none from here.
        composable(Route.Battery) { BatteryScreen(null, navController, padding) }
        composable(Route.Inbox) { StopwatchScreen(null, navController) }
        composable(Route.Help) { CameraPermissionScreen(navController) }
        composable(Route.Map) { PrivacyScreen(navController, null, null) }
        composable(Route.Account) { MainScreen(navController, null) }
        composable(Route.Payment) { OrientationScreen(navController) }
        composable(Route.Address) { ColorScreen(null, navController) }
        composable(Route.Wallet) { TestsScreen(null, navController, padding) }
        composable(Route.Login) { ToolsScreen(null, navController, padding) }
        composable(Route.Register) { RegisterScreen(null, navController, padding) }
        // The type-parameter form is used because toRoute rebuilds the Route.Detail instance from
        // the back stack entry's arguments, so args.id is the id given when navigating here.
        composable<Route.Detail> { backStackEntry ->
            val args = backStackEntry.toRoute<Route.Detail>()
            AppDetailScreen(
                viewModel = null,
                navController = navController,
                padding = padding,
                id = args.id,
            )
        }
        composable(Route.Reviews) { ReportScreen(null, navController) }
        composable(Route.Support) { SupportScreen(null, navController) }
        composable(Route.About) { AboutScreen(navController) }
        composable(Route.Terms) { TermsScreen(navController) }
    }
}

/*
 * Declares the app's navigation: the bottom bar's four tab items and the NavHost graph that maps
 * each typed route to its screen. Routes are the serializable Route objects and the
 * TestsNavigationScreens and ToolsNavigationScreens entries. Each composable<T> block registers
 * its destination by type, and navigating to an instance of that type shows the paired screen.
 * Every screen gets the shared NavHostController so it can navigate onward or back. The tab roots
 * get empty PaddingValues. Three test routes host classic Views through AndroidView instead of
 * composables.
 */
package app.navigation2

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Home
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.camera.ScannerScreen
import app.camera.ui.CameraPermissionScreen
import app.colors.ColorScreen
import app.dashboard.BatteryScreen
import app.details.SimScreen
import app.location.ui.PermissionScreen
import app.device.info.DeviceInfoScreen
import app.detail.AppDetailScreen
import app.navigation.Route
import app.navigation.TestsNavigationScreens
import app.navigation.ToolsNavigationScreens
import app.privacy.PrivacyScreen
import app.tests.ui.TestsScreen
import app.ui.network.NetworkContent
import app.ui.OrientationScreen
import app.ui.RequestRecordPermission
import app.ui.apps.showAppListScreen
import com.dalbera.testy.R
import com.dalbera.testy.components.views.MultiTouchView
import com.dalbera.testy.components.views.PointerView
import com.dalbera.testy.components.views.TouchscreenView
import com.dalbera.testy.ui.tests.audio.AudioTest
import com.dalbera.testy.ui.tests.screen.ScreenTest
import ui.stopwatch.StopwatchScreen
import compass.LocationPermissionScreen
import com.dalbera.testy.ui.tools.appusage.AppUsageScreen
import sensors.SensorsScreen
import ui.tools.ToolsScreen

/**
 * One bar tab: its label string resource, its icon, and the route a tap on it navigates to.
 */
data class BottomNavigationItem(@StringRes val label: Int, val icon: ImageVector, val route: Route)

/** The four tabs, in the order MainScreen's tab ids count them. */
fun bottomNavigationItems() = listOf(
    BottomNavigationItem(R.string.tab_dashboard, Icons.Default.Home, Route.DashboardScreen),
    BottomNavigationItem(R.string.tab_tests, Icons.Default.CheckCircle, Route.TestsScreen),
    BottomNavigationItem(R.string.tab_tools, Icons.Default.Build, Route.ToolsScreen),
    BottomNavigationItem(R.string.tab_apps, Icons.AutoMirrored.Filled.List, Route.AppsManagerScreen),
)

@Composable
fun AppNavigation(navController: NavHostController, startDestination: Route) {
    // The first tab only: a later tab click navigates, it does not rebuild the graph.
    val start = remember { startDestination }
    /**
     * Every route the app navigates to must be registered in this builder; navigating to a route
     * type that is missing here throws at runtime.
     */
    NavHost(navController = navController, startDestination = start) {
        // The four tab roots. hiltViewModel() here is scoped to this destination's back-stack
        // entry, so the dashboard's view model lives as long as that entry does.
        composable<Route.DashboardScreen> {
            BatteryScreen(hiltViewModel(), navController, PaddingValues())
        }
        composable<Route.TestsScreen> {
            TestsScreen(navController = navController, padding = PaddingValues())
        }
        composable<Route.ToolsScreen> {
            ToolsScreen(navController = navController, padding = PaddingValues())
        }
        composable<ToolsNavigationScreens.CompassScreen> {
            LocationPermissionScreen(navController)
        }
        composable<ToolsNavigationScreens.LevelScreen> {
            OrientationScreen(navController)
        }
        composable<Route.AppsManagerScreen> {
            showAppListScreen(navController = navController, padding = PaddingValues())
        }
        // This is the only route that carries an argument. toRoute decodes the package name back
        // from the back-stack entry, so AppDetailsScreen must stay serializable with appPackage as
        // a property.
        composable<Route.AppDetailsScreen> { entry ->
            AppDetailScreen(
                navController = navController,
                padding = PaddingValues(),
                packageName = entry.toRoute<Route.AppDetailsScreen>().appPackage
            )
        }
        composable<ToolsNavigationScreens.ColorPaletteScreen> {
            ColorScreen(navController = navController)
        }
        composable<TestsNavigationScreens.DeviceInfoScreen> {
            DeviceInfoScreen(navController)
        }
        composable<ToolsNavigationScreens.VoiceRecorderScreen> {
            RequestRecordPermission(navController = navController)
        }
        composable<ToolsNavigationScreens.PrivacyScreen> {
            PrivacyScreen(navController = navController)
        }
        composable<ToolsNavigationScreens.AppUsageScreen> {
            AppUsageScreen(navController = navController)
        }
        // The multi-touch and pointer tests are Views. The factory builds each one once, with the
        // composition's context and a null attribute set, and it fills the screen. There is no
        // update block, so the view keeps its own state across recompositions.
        composable<TestsNavigationScreens.MultiTouchTestScreen> {
            AndroidView(factory = { MultiTouchView(it, null) }, modifier = Modifier.fillMaxSize())
        }
        composable<TestsNavigationScreens.PointerTestScreen> {
            AndroidView(factory = { PointerView(it, null) }, modifier = Modifier.fillMaxSize())
        }
        composable<TestsNavigationScreens.CamerasTestScreen> {
            ScannerScreen(navController)
        }
        composable<ToolsNavigationScreens.CodeScannerScreen> {
            CameraPermissionScreen(navController)
        }
        composable<TestsNavigationScreens.SensorsTestScreen> {
            SensorsScreen(navController = navController)
        }
        composable<TestsNavigationScreens.TouchscreenTestScreen> {
            // The listener is set inside the factory, so it is attached once when the view is
            // created. It pops this destination and returns to whichever screen opened the test.
            AndroidView(factory = { context ->
                TouchscreenView(context, null).apply {
                    // Every cell touched: the test has passed and ends
                    listener = {
                        Toast.makeText(context, R.string.touchscreen_test_passed, Toast.LENGTH_SHORT).show()
                        navController.popBackStack()
                    }
                }
            }, modifier = Modifier.fillMaxSize())
        }
        composable<TestsNavigationScreens.ScreenTestScreen> {
            ScreenTest(navController = navController)
        }
        composable<TestsNavigationScreens.AudioTestScreen> {
            AudioTest(navController = navController)
        }
        composable<TestsNavigationScreens.SimTestScreen> {
            SimScreen(navController = navController)
        }
        composable<ToolsNavigationScreens.StopwatchScreen> {
            StopwatchScreen(navController = navController)
        }
        composable<TestsNavigationScreens.NetworkTestScreen> {
            NetworkContent(navController = navController)
        }
        composable<TestsNavigationScreens.GpsTestScreen> {
            PermissionScreen(navController)
        }
    }
}

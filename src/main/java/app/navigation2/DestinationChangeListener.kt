/*
 * Listens for navigation changes. Each time the destination differs from the one stored in
 * currentBackStackEntry, it sends a per-screen analytics event. Unless the shared
 * lastCallWasBottomNavClick flag is set, it then runs happy-moment processing when the screen
 * being left is a test, tool or app-details screen, and attempts an interstitial. After that it
 * clears the flag, stores the new destination and updates
 * PermissionHelper.isCurrentlyOnTopDestination. The stored destination and the flag are shared
 * with the code that builds this listener, so that code sees the same values.
 */
package app.navigation2

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import app.ui2.PermissionHelper as AnalyticsHelper
import app.ui2.PermissionHelper
import com.zipoapps.premiumhelper.d_2
import com.zipoapps.premiumhelper.e_2
import com.zipoapps.premiumhelper.processHappyMoment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * currentBackStackEntry holds the previously reported destination until the end of
 * onDestinationChanged. activity may be null, in which case the happy-moment and interstitial
 * steps are skipped.
 */
internal class DestinationChangeListener(
    private val lastCallWasBottomNavClick: Ref.BooleanRef,
    private val activity: Activity?,
    private val currentBackStackEntry: MutableState<NavDestination?>,
) : NavController.OnDestinationChangedListener {
    /**
     * Runs the analytics step first, then the suppressible happy-moment and interstitial steps,
     * then the state updates. The checks in between compare against the previous destination, so
     * this order must stay as it is.
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        // A repeated report of the same destination skips events, ads and the flag reset; only the
        // stored destination and the top-level flag are refreshed.
        if (destination != currentBackStackEntry.value) {
            // Send an analytics event for each tracked screen
            when {
                // The first matching branch wins, and routes are matched by case-sensitive
                // substring. For example, a route ending in "TouchscreenTestScreen" does not match
                // "ScreenTestScreen" because of the lowercase "s". A null route matches no branch
                // and sends no event.
                destination.route?.contains("DashboardScreen") == true -> {
                    AnalyticsHelper.sendEvent("dashboard_open")
                }

                destination.route?.contains("TestsScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_open")
                }

                destination.route?.contains("ToolsScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_open")
                }

                destination.route?.contains("AppsManagerScreen") == true -> {
                    AnalyticsHelper.sendEvent("apps_open")
                }

                destination.route?.contains("ScreenTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_screen_open")
                }

                destination.route?.contains("MultiTouchTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_multitouch_open")
                }

                destination.route?.contains("PointerTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_pointer_open")
                }

                destination.route?.contains("TouchscreenTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_touchscreen_open")
                }

                destination.route?.contains("NetworkTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_network_open")
                }

                destination.route?.contains("GpsTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_gps_open")
                }

                destination.route?.contains("AudioTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_audio_open")
                }

                destination.route?.contains("SensorsTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_sensors_open")
                }

                destination.route?.contains("CamerasTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_cameras_open")
                }

                destination.route?.contains("BiometricsTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_biometrics_open")
                }

                destination.route?.contains("SimTestScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_sim_open")
                }

                destination.route?.contains("DeviceInfoScreen") == true -> {
                    AnalyticsHelper.sendEvent("tests_device_info_open")
                }

                destination.route?.contains("VoiceRecorderScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_voice_recorder_open")
                }

                destination.route?.contains("CompassScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_compass_open")
                }

                destination.route?.contains("StopwatchScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_stopwatch_open")
                }

                destination.route?.contains("CodeScannerScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_code_scanner_open")
                }

                destination.route?.contains("PrivacyScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_privacy_dashboard_open")
                }

                destination.route?.contains("AppUsageScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_app_dashboard_open")
                }

                destination.route?.contains("LevelScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_level_open")
                }

                destination.route?.contains("ColorPaletteScreen") == true -> {
                    AnalyticsHelper.sendEvent("tools_color_palette_open")
                }
            }
            // The flag suppresses both the happy moment and the interstitial for one change only,
            // because it is cleared below after every distinct destination.
            if (!lastCallWasBottomNavClick.element) {
                // currentBackStackEntry.value is still the screen being left. Going back from a
                // route containing "GpsTestScreen" to "TestsScreen" therefore sends "tests_open"
                // and also qualifies for the happy moment. The app-details check needs the full
                // route template, placeholder included.
                if (
                    (
                            currentBackStackEntry.value != null
                                    && (
                                    currentBackStackEntry.value!!.route
                                        ?.contains("ScreenTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("MultiTouchTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("PointerTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("TouchscreenTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("NetworkTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("GpsTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("AudioTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("SensorsTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("CamerasTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("BiometricsTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("SimTestScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("DeviceInfoScreen") == true
                                    )
                            )
                    || (
                            currentBackStackEntry.value != null
                                    && (
                                    currentBackStackEntry.value!!.route
                                        ?.contains("VoiceRecorderScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("CompassScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("StopwatchScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("CodeScannerScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("PrivacyScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("AppUsageScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("LevelScreen") == true
                                            || currentBackStackEntry.value!!.route
                                        ?.contains("ColorPaletteScreen") == true
                                    )
                            )
                    || (
                            currentBackStackEntry.value?.route
                                ?.contains("com.example.testy.ui.navigation.NavigationScreens.AppDetailsScreen/{appPackage}") == true
                            )
                ) {
                    // This step assumes a non-null activity is an AppCompatActivity; any other
                    // Activity type makes the cast throw.
                    if (activity != null) {
                        val appCompatActivity = activity as AppCompatActivity
                        Timber.d("onHappyMoment: Activity=%s", appCompatActivity.javaClass.simpleName)
                        // The flag on the returned object is set before the coroutine starts, so
                        // it is already in place when processHappyMoment runs.
                        val premiumHelper = e_2.a_2.a()
                        premiumHelper.n.h = true
                        // The coroutine runs in the activity's lifecycleScope, so it is cancelled
                        // when that lifecycle is destroyed.
                        appCompatActivity.lifecycleScope.launch {
                            processHappyMoment(
                                500,
                                premiumHelper,
                                appCompatActivity,
                            )
                        }
                    }
                }
                // The interstitial is attempted after any happy moment handling as well
                if (activity != null) {
                    // This block does not depend on the screen check above. An interstitial is
                    // attempted on every distinct, non-suppressed change while an activity is
                    // present.
                    Timber.d(
                        "InterstitialAd: showInterstitialAd(): Activity=%s",
                        activity.javaClass.simpleName,
                    )
                    // The call is made only when d_2.b() returns false.
                    if (!d_2.b()) {
                        e_2.l(
                            e_2.a_2.a(),
                            activity,
                            null,
                            false,
                            16,
                        )
                    }
                }
            }
            // The reset happens after every distinct destination, whether or not anything was
            // suppressed.
            lastCallWasBottomNavClick.element = false
        }
        // The destination is stored last, so the next call compares against it.
        currentBackStackEntry.value = destination
        // A null stored destination gives false here.
        PermissionHelper.isCurrentlyOnTopDestination =
            currentBackStackEntry.value?.isTopLevelRoute() == true
    }
}

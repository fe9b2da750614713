/*
 * Robolectric UI tests for the App usage tool, driven through MainActivity with the Compose test
 * rule. Helpers put fake packages, daily usage records and a usage-stats app-op mode into
 * Robolectric's shadows. openAndRetry opens the tool with the mode at default, which the test
 * expects to show the error state, and taps Retry. Retry is expected to start the usage access
 * settings screen for a result. Each test then answers that request through the activity's result
 * path, so openAndRetry must run before receiveResult and its returned request supplies the intent
 * to answer.
 */
package com.dalbera.testy.ui.tools.appusage

import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.dalbera.testy.base.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager

@RunWith(RobolectricTestRunner::class)
class AppUsageToolTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Registers the package in the shadow package manager with a non-localized label, so the label
     * string is the text the tests look for on screen.
     */
    private fun install(packageName: String, label: String) {
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = label
            }
        }
        shadowOf(compose.activity.packageManager).installPackage(info)
    }

    /**
     * Adds one daily usage record that runs from an hour ago to a minute ago with the given
     * foreground total; for example, 5 * 60 * 1000 = 300000 ms is expected to show as "00 : 05 :
     * 00".
     */
    private fun used(packageName: String, foregroundMs: Long) {
        val now = System.currentTimeMillis()
        val stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
            .setPackageName(packageName)
            .setFirstTimeStamp(now - 60 * 60 * 1000L)
            .setLastTimeStamp(now - 60 * 1000L)
            .setTotalTimeInForeground(foregroundMs)
            .build()
        val manager = compose.activity.getSystemService(UsageStatsManager::class.java)
        shadowOf(manager).addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats)
    }

    /** Robolectric allows every op unless told otherwise; a phone starts with MODE_DEFAULT here. */
    private fun usageAccess(mode: Int) {
        val activity = compose.activity
        // App-op modes are keyed by uid and package, so the uid is read from the app's own
        // ApplicationInfo.
        val uid = activity.packageManager.getApplicationInfo(activity.packageName, 0).uid
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, activity.packageName, mode)
    }

    /** Opens the tool and taps Retry on its error state; returns the usage access settings request. */
    private fun openAndRetry() = compose.run {
        // The mode is reset first, so the first load finds no access and the error state is
        // expected to show.
        usageAccess(AppOpsManager.MODE_DEFAULT)
        onNodeWithText("Tools").performClick()
        // The Tools list scrolls, so the first scrollable node is scrolled to the entry before the
        // click; an entry off screen could otherwise be missing.
        onNode(hasScrollToNodeAction()).performScrollToNode(hasText("App usage"))
        onNodeWithText("App usage").performClick()
        onNodeWithText("Something went wrong").assertExists()
        onNodeWithText("Retry").performClick()
        // Takes the latest activity started for a result and checks that it targets the usage
        // access settings screen.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.action)
        request
    }

    @Test
    fun withAccessGrantedInSettingsAppsAreListedLongestFirst() {
        install("com.example.short", "Short app")
        install("com.example.long", "Long app")
        install("com.example.idle", "Idle app")
        used("com.example.short", 5 * 60 * 1000L)
        used("com.example.long", 2 * 60 * 60 * 1000L)
        used("com.example.idle", 0L)
        val request = openAndRetry()

        // Access is switched on before the result arrives, as if the user had granted it in
        // settings, so the reload that follows the result can succeed.
        usageAccess(AppOpsManager.MODE_ALLOWED)
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        // Polls for up to 5000 ms until the label appears, instead of asserting right after the
        // result.
        compose.waitUntil(5000) { compose.onAllNodesWithText("Long app").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Something went wrong").assertDoesNotExist()
        // 2 * 60 * 60 * 1000 = 7200000 ms is expected to read "02 : 00 : 00".
        compose.onNodeWithText("02 : 00 : 00").assertExists()
        compose.onNodeWithText("00 : 05 : 00").assertExists()
        // An app with zero foreground time is expected to be left out of the list.
        compose.onNodeWithText("Idle app").assertDoesNotExist()
        val long = compose.onNodeWithText("Long app").fetchSemanticsNode().boundsInRoot.top
        val short = compose.onNodeWithText("Short app").fetchSemanticsNode().boundsInRoot.top
        // A smaller top edge in root coordinates means higher on screen, so the longer-used app
        // must be listed first.
        assertTrue(long < short)

        compose.onNodeWithText("Long app").performClick()
        // A tap on a row is expected to open the app details settings, with a package: URI for
        // that row's package.
        val settings = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.example.long", settings.dataString)
    }

    @Test
    fun backFromSettingsWithoutAccessKeepsTheErrorState() {
        val request = openAndRetry()
        // The settings screen returns cancelled while the mode is still default, so nothing has
        // granted access.
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        compose.waitForIdle()
        compose.onNodeWithText("Something went wrong").assertExists()
        compose.onNodeWithText("Retry").assertExists()
    }
}

/*
 * Checks the GPS test screen under Robolectric, with permissions, location fixes and lifecycle
 * changes all driven from the test. openGpsTest walks the UI from the Tests tab to the GPS card,
 * and shown() gives a check that does not throw, for use inside waitUntil. The first test fixes
 * the default time zone, so @After must put the JVM default back for any later test. Expected sun
 * times are worked out with the same calculator, location and zone that the screen is expected to
 * use.
 */
package app.location.ui

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GpsTestTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The application context is what the shadow calls below change: granting permissions and
     * reaching the LocationManager.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Captured when the test instance is built, before any test changes it, so restoreZone always
     * puts back the JVM's original zone.
     */
    private val defaultZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(defaultZone)

    private fun openGpsTest() {
        compose.onNodeWithText("Tests").performClick()
        // The card list scrolls, so GPS may not be composed until the scroll container brings it
        // in, and onNodeWithText would fail before that.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("GPS"))
        compose.onNodeWithText("GPS").performClick()
        compose.waitForIdle()
    }

    /**
     * Counts matching nodes instead of asserting, so waitUntil can poll it without an exception
     * ending the wait early.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun gpsShowsLoadingUntilAFixThenThePositionAndSunTimes() {
        val zone = TimeZone.getTimeZone("Europe/Paris")
        // The screen formats sun times in the default zone, and the expected strings below use the
        // same zone, so both sides agree.
        TimeZone.setDefault(zone)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, READ_PHONE_STATE)
        openGpsTest()
        // No fix has arrived yet, so the position rows must be missing: the screen is still in its
        // loading state.
        compose.onNodeWithText("Latitude").assertDoesNotExist()

        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 48.8566
                longitude = 2.3522
                altitude = 35.0
                accuracy = 5f
                speed = 1.5f
                // Both timestamps are set to the current clocks, so the fix carries the same times
                // a live reading would.
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        compose.waitUntil(5_000) { shown("Latitude") }
        // Expected formatting: altitude 35.0 shows as "35.0 m", accuracy 5f as "5.0 m" and speed
        // 1.5f as "1.5 m/s".
        listOf("48.8566", "2.3522", "35.0 m", "5.0 m", "1.5 m/s").forEach { compose.onNodeWithText(it).assertExists() }

        val calculator = SunriseSunsetCalculator(com.luckycatlabs.sunrisesunset.dto.Location(48.8566, 2.3522), zone)
        val today = Calendar.getInstance(zone)
        // Day length in whole minutes; integer division drops the seconds. For example, 59,100,000
        // ms gives 985 minutes.
        val minutes = (calculator.getOfficialSunsetCalendarForDate(today).timeInMillis -
            calculator.getOfficialSunriseCalendarForDate(today).timeInMillis) / 60_000
        // Brings the lower part of the section into view before the sun rows are checked.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Address"))
        compose.onNodeWithText(calculator.getOfficialSunriseForDate(today)).assertExists()
        compose.onNodeWithText(calculator.getOfficialSunsetForDate(today)).assertExists()
        // The 985-minute example formats as "16 h 25 min"; %02d pads single digits, so 65 minutes
        // gives "1 h 05 min".
        compose.waitUntil(5_000) { shown("%d h %02d min".format(minutes / 60, minutes % 60)) }
    }

    @Test
    fun withoutPermissionRetryAsksForBothAndAGrantSeenOnResumeShowsTheSection() {
        // Robolectric starts with no permissions granted, so the screen opens in its error state
        // with a Retry button.
        openGpsTest()
        compose.onNodeWithText("Retry").performClick()
        assertEquals(
            listOf(ACCESS_FINE_LOCATION, READ_PHONE_STATE),
            shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList()
        )
        // A first denial beside a grant can be asked again, so no settings dialog
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true)
        // Reads back the request that Retry made, so the result is delivered with its own request
        // code and permission order.
        val request = shadowOf(compose.activity).lastRequestedPermission
        compose.runOnUiThread {
            // The result array follows the order requested: fine location granted, phone state
            // denied.
            compose.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        }
        compose.waitForIdle()
        compose.onNodeWithText("Permission needed").assertDoesNotExist()

        // The grant happens outside the app, so only the resume cycle below can let the screen see
        // it.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, READ_PHONE_STATE)
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        // Dropping to STARTED and coming back to RESUMED runs onPause and onResume, where the
        // permissions are checked again.
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
        compose.onNodeWithText("Retry").assertDoesNotExist()
    }
}

/*
 * Robolectric UI tests for the Compass tool, opened from the Tools list of MainActivity. The first
 * test grants location, adds shadow accelerometer and magnetometer sensors and pushes readings on
 * the UI thread. It then waits for the heading text and its full sector name, feeds a GPS fix once
 * a listener is registered, and leaves with the first clickable node. The second test starts
 * without permissions and answers the permission request twice through the activity's result path.
 * After a partial grant it expects no dialog, and after a full denial it expects the "Permission
 * needed" dialog. waitForText polls the semantics tree because the screen updates after the events
 * are delivered.
 */
package compass

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class CompassTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Both location permissions, in this order; the second test checks that the request names
     * exactly these two.
     */
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    private fun openCompass() {
        compose.onNodeWithText("Tools").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Compass"))
        compose.onNodeWithText("Compass").performClick()
        compose.waitForIdle()
    }

    /**
     * waitUntil fails the test if no node with the text appears within 5000 ms.
     */
    private fun waitForText(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun compassShowsHeadingDirectionAndLocationThenBackLeaves() {
        // Permissions are granted before the tool opens, so no permission request is expected in
        // this test.
        shadowOf(app).grantPermissions(*permissions)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        sensors.addSensor(accelerometer)
        sensors.addSensor(magnetometer)
        openCompass()

        compose.runOnUiThread {
            // With gravity along +z the device lies flat, and the horizontal field (-22, 0) puts
            // magnetic north along -x. The top edge (+y) then faces east, which the standard
            // rotation-matrix azimuth gives as 90°; the z field only tilts the field vector.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.81f)).build())
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(-22f, 0f, -40f)).build())
        }
        waitForText("E 90°")
        compose.onNodeWithText("East").assertExists()
        // North-east: the second line names the sector in full, as in the others
        compose.runOnUiThread {
            // Equal x and y field parts put north halfway between -x and +y, so the top edge is
            // 45° clockwise from north, which the test expects as NE 45°.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, floatArrayOf(-15.56f, 15.56f, -40f)).build())
        }
        waitForText("NE 45°")
        compose.onNodeWithText("Northeast").assertExists()

        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.85
            longitude = 2.35
            time = System.currentTimeMillis()
        }
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // The view model asks for updates from a background thread
        compose.waitUntil(5_000) { locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty() }
        // Delivered on the UI thread to the registered GPS listeners; a positive latitude and
        // longitude are expected to read N and E.
        compose.runOnUiThread { locations.simulateLocation(location) }
        waitForText("48.85 N  2.35 E")

        // The first clickable node is taken as the back control; afterwards the heading must be
        // gone and the Compass entry of the Tools list shown again.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        compose.onNodeWithText("E 90°").assertDoesNotExist()
        compose.onNodeWithText("Compass").assertExists()
    }

    @Test
    fun deniedPermissionsShowTheRequestAndAPermanentDenialTheSettingsDialog() {
        // No permission is granted in this test, so the tool is expected to offer "Grant
        // permission".
        openCompass()
        // A first denial beside a grant can be asked again, so no settings dialog
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permissions[1], true)
        // Taps the request button, checks that both permissions were asked for, and answers with
        // one result per permission, matched by index to the names array.
        fun requestAndReply(vararg results: Int) {
            compose.onNodeWithText("Grant permission").performClick()
            compose.waitForIdle()
            assertEquals(permissions.toList(), shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList())
            // The system's reply, through the activity's own result path
            val request = shadowOf(compose.activity).nextStartedActivityForResult
            compose.runOnUiThread {
                shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
            }
            compose.waitForIdle()
        }
        // Fine granted and coarse denied, with a rationale still allowed for coarse, so no
        // settings dialog is expected.
        requestAndReply(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        compose.onNodeWithText("Permission needed").assertDoesNotExist()
        // Both denied, and fine has no rationale flag, which the test expects to count as a
        // permanent denial that shows the settings dialog.
        requestAndReply(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        compose.onNodeWithText("Grant permission").assertExists()
        compose.onNodeWithText("Compass").assertDoesNotExist()
        compose.onNodeWithText("Permission needed").assertExists()
    }
}

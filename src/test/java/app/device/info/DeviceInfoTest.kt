/*
 * End-to-end test of the Device info screen under Robolectric. phone() seeds the shadows for
 * build, Wi-Fi, GPS, Android id, sensors, memory, storage and battery before the screen opens. The
 * test opens each of the seven cards' bottom sheets, checks the values derived from those seeds
 * and closes each sheet with a Dismiss on its drag handle. Chart views are found by walking every
 * window's view tree, because the sheets are outside the activity's own decor view. The test
 * finally presses back and expects the Tests list again.
 */
package app.device.info

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun scrollTo(label: String): SemanticsNodeInteraction {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label))
        return compose.onNodeWithText(label)
    }

    private fun open(card: String) {
        scrollTo(card).performClick()
        compose.waitForIdle()
    }

    private fun close() {
        // Dismiss on the drag handle closes the sheet without a swipe gesture.
        compose.onNodeWithContentDescription("Drag handle").performSemanticsAction(SemanticsActions.Dismiss)
        compose.waitForIdle()
    }

    /**
     * Lists the view, then its descendants, depth-first and lazily.
     */
    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    /** The views of every window, the sheets' included. */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : View> findView(): T? {
        // Reaches the hidden WindowManagerGlobal through reflection and reads
        // getInstance().getWindowViews(), which gives the root view of every window.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null)) as List<View>
        return roots.asSequence().flatMap { views(it) }.filterIsInstance<T>().firstOrNull()
    }

    private fun phone() {
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("Acme One")
        // Wi-Fi on and GPS off seed the On and Off rows that the Connectivity sheet checks.
        context.getSystemService(WifiManager::class.java)!!.isWifiEnabled = true
        shadowOf(context.getSystemService(LocationManager::class.java)!!)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5")
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The vendor field is set by reflection; the Sensors sheet later shows it.
        ReflectionHelpers.setField(accelerometer, "mVendor", "Acme Sensors")
        shadowOf(context.getSystemService(SensorManager::class.java)!!).addSensor(accelerometer)
        shadowOf(context.getSystemService(ActivityManager::class.java)!!).setMemoryInfo(
            ActivityManager.MemoryInfo().apply {
                totalMem = 4L * 1024 * 1024 * 1024
                availMem = 1536L * 1024 * 1024
            }
        )
        // 100 blocks, 40 available. With 4096-byte blocks, these give "160.0 KB / 400.0 KB" and
        // the pie's 60 used and 40 free blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40)
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
        )
    }

    @Test
    fun deviceInfoShowsSevenCardsWhoseSheetsShowWhatThePhoneReports() {
        phone()
        compose.onNodeWithText("Tests").performClick()
        scrollTo("Device info").performClick()
        compose.waitForIdle()
        listOf("Basic", "Connectivity", "CPU", "System", "Sensors", "Storage", "Battery").forEach {
            scrollTo(it).assertExists()
        }

        open("Basic")
        compose.waitUntil { compose.onAllNodesWithText("Acme One").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Acme").assertExists()
        close()

        open("Connectivity")
        compose.onNodeWithText("On").assertExists()
        // Several rows can read Off, so only the presence of at least one is checked.
        compose.onAllNodesWithText("Off").fetchSemanticsNodes().isNotEmpty().let(::assert)
        close()

        // The thermal zone reads 0 here: no temperature row
        open("CPU")
        compose.onNodeWithText("Architecture").assertExists()
        compose.onNodeWithText("Temperature").assertDoesNotExist()
        val cores = Runtime.getRuntime().availableProcessors()
        // One line per core, a point longer each second of the main looper's clock
        compose.waitUntil(15_000) {
            // Each poll advances the main looper's clock by 1 s so that the chart's per-second
            // update runs. Polling stops once there is one dataset per core with at least two
            // points each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            findView<LineChart>()?.data?.dataSets?.let { sets -> sets.size == cores && sets.all { it.entryCount >= 2 } } == true
        }
        compose.onNodeWithText("Core 1").assertExists()
        close()

        open("System")
        compose.waitUntil { compose.onAllNodesWithText("a1b2c3d4e5").fetchSemanticsNodes().isNotEmpty() }
        close()

        open("Sensors")
        compose.onNodeWithText("Acme Sensors").assertExists()
        // Only the accelerometer is registered, so every other listed sensor reads Not available.
        compose.onAllNodesWithText("Not available").fetchSemanticsNodes().size.let { assertEquals(19, it) }
        close()

        open("Storage")
        // The storage rows come every 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        compose.waitForIdle()
        compose.onNodeWithText("1536 MB / 4096 MB").assertExists()
        compose.onNodeWithText("160.0 KB / 400.0 KB").assertExists()
        val slices = findView<PieChart>()!!.data.dataSet.entries
        // Used is total minus available: (100 - 40) * 4096. Free is 40 * 4096.
        assertEquals(listOf("Used" to 60f * 4096, "Free" to 40f * 4096), slices.map { it.label to it.value })
        close()

        open("Battery")
        // 57 of 100 is 57 %. 4123 mV shows as 4.1 V. 315 tenths of a degree is 31.5 °C, and 31.5 *
        // 9 / 5 + 32 = 88.7 °F.
        compose.onNodeWithText("57 %").assertExists()
        compose.onNodeWithText("Good").assertExists()
        compose.onNodeWithText("4.1 V").assertExists()
        compose.onNodeWithText("31.5 °C / 88.7 °F").assertExists()
        compose.onNodeWithText("Li-ion").assertExists()
        // The capacity from the platform's power profile, in whole mAh
        compose.onNode(hasText(" MAh", substring = true)).assertExists()
        close()

        // Back is pressed through the dispatcher on the UI thread, leaving Device info for the
        // Tests list.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        scrollTo("Device info").assertExists()
    }
}

/*
 * Robolectric UI tests for the Sensors screen under the Tests list of MainActivity. Named shadow
 * sensors go into the application's ShadowSensorManager before the screen opens. A tap on a
 * sensor's card is expected to open a dialog sheet with its details and a LineChart. readings
 * sends events on the UI thread and finds that chart by walking the latest dialog's view tree,
 * then returns its line data sets. The tests check the cards, the lines and their sizes, that the
 * sensor listener is released on dismissal and on activity recreation, and that with no sensors
 * the scrolling list holds one child.
 */
package sensors

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.dalbera.testy.base.MainActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager

@RunWith(RobolectricTestRunner::class)
class SensorsTestScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The shadow of the application's SensorManager is used both to send events and to read which
     * listeners are still registered.
     */
    private val sensors = Shadow.extract<ShadowSensorManager>(
        ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(SensorManager::class.java)
    )

    /**
     * Each sensor gets a distinct name, so its card and sheet can be found by text.
     */
    private fun addSensor(type: Int, name: String): Sensor = ShadowSensor.newInstance(type).also {
        Shadow.extract<ShadowSensor>(it).setName(name)
        sensors.addSensor(it)
    }

    private fun openSensorsTest() {
        compose.onNodeWithText("Tests").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Sensors"))
        compose.onNodeWithText("Sensors").performClick()
        compose.waitForIdle()
    }

    /**
     * Walks the view tree depth-first, each view before its children; a view that is not a
     * ViewGroup yields only itself.
     */
    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    @Test
    fun aCardPerSensorOpensItsSheetWithALiveChart() {
        val accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER, "Test accelerometer")
        val light = addSensor(Sensor.TYPE_LIGHT, "Test light")
        openSensorsTest()
        compose.onNodeWithText("Test light").assertExists()
        compose.onNodeWithText("Test accelerometer").performClick()
        compose.waitForIdle()
        listOf("Vendor", "Version", "Maximum range", "Resolution", "Power (mA)", "Minimum delay (µs)")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // With the sheet open, the sensor's name is expected twice: once on its card and once in
        // the sheet.
        assertEquals(2, compose.onAllNodes(hasText("Test accelerometer")).fetchSemanticsNodes().size)

        // Sixty events of three values are expected to give three lines, Core 1 to Core 3, one per
        // value, each holding 51 points. The last point of the third line must be 3.
        var sets = readings(accelerometer, 60, 1f, 2f, 3f)
        assertEquals(listOf("Core 1", "Core 2", "Core 3"), sets.map { it.label })
        sets.forEach { assertEquals(51, it.entryCount) }
        assertEquals(3f, sets[2].getEntryForIndex(50).y)

        // While the sheet is open a listener is registered; a back press on the dialog must remove
        // it.
        assertTrue(sensors.listeners.isNotEmpty())
        close()
        assertTrue(sensors.listeners.isEmpty())

        // The next sheet's chart holds only its own sensor's readings
        compose.onNodeWithText("Test light").performClick()
        compose.waitForIdle()
        // Five events of one value give one line of five points, all equal to 7, so no readings of
        // the accelerometer carry over.
        sets = readings(light, 5, 7f)
        assertEquals(listOf(5), sets.map { it.entryCount })
        assertEquals(List(5) { 7f }, List(5) { sets[0].getEntryForIndex(it).y })
        // Leaving the sheet without a dismissal, on a rotation say, lets go of its sensor too
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
        assertTrue(sensors.listeners.isEmpty())
    }

    /** Sends a sensor's readings to the open sheet; its chart's lines then. */
    private fun readings(sensor: Sensor, count: Int, vararg values: Float): List<LineDataSet> {
        // Events are sent on the UI thread with timestamps 0 to count - 1.
        compose.runOnUiThread {
            repeat(count) {
                sensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(it.toLong()).setValues(values).build()
                )
            }
        }
        compose.waitForIdle()
        // Takes the first LineChart in the latest shown dialog's window; the !! throws if that
        // dialog has no window.
        return views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<LineChart>().first().data.dataSets
    }

    private fun close() {
        // A back press on the dialog is the dismissal that the listener check relies on.
        compose.runOnUiThread { ShadowDialog.getLatestDialog().onBackPressed() }
        compose.waitForIdle()
    }

    @Test
    fun withoutSensorsOnlyTheBackButtonShows() {
        openSensorsTest()
        // Exactly one child, the back button, is expected in the scrolling container when no
        // sensor is registered.
        compose.onNode(hasScrollToNodeAction()).onChildren().assertCountEquals(1)
    }
}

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SensorsTestScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val sensors = Shadow.extract<ShadowSensorManager>(
        ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(SensorManager::class.java)
    )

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

    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    @Test
    fun aCardPerSensorOpensItsSheetWithALiveChart() {
        val accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER, "Test accelerometer")
        addSensor(Sensor.TYPE_LIGHT, "Test light")
        openSensorsTest()
        compose.onNodeWithText("Test light").assertExists()
        compose.onNodeWithText("Test accelerometer").performClick()
        compose.waitForIdle()
        listOf("Vendor", "Version", "Maximum range", "Resolution", "Power (mA)", "Minimum delay (µs)")
            .forEach { compose.onNodeWithText(it).assertExists() }
        assertEquals(2, compose.onAllNodes(hasText("Test accelerometer")).fetchSemanticsNodes().size)

        compose.runOnUiThread {
            repeat(60) {
                sensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(it.toLong())
                        .setValues(floatArrayOf(1f, 2f, 3f)).build()
                )
            }
        }
        compose.waitForIdle()
        val dialog = ShadowDialog.getLatestDialog()
        val chart = views(dialog.window!!.decorView).filterIsInstance<LineChart>().first()
        val sets = chart.data.dataSets
        assertEquals(listOf("Core 1", "Core 2", "Core 3"), sets.map { it.label })
        sets.forEach { assertEquals(51, it.entryCount) }
        assertEquals(3f, sets[2].getEntryForIndex(50).y)

        assertTrue(sensors.listeners.isNotEmpty())
        compose.runOnUiThread { dialog.onBackPressed() }
        compose.waitForIdle()
        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun withoutSensorsOnlyTheBackButtonShows() {
        openSensorsTest()
        compose.onNode(hasScrollToNodeAction()).onChildren().assertCountEquals(1)
    }
}

/*
 * Drives the level tool through the app's navigation under Robolectric and checks both what it
 * shows and what its renderer is asked to draw. The first test adds a shadow accelerometer before
 * opening the tool and gives the level view's fake surface a size. It then pushes readings and
 * reads the on-screen text and the renderer's fields, and finally checks that back tears
 * everything down. The second test skips the screen and feeds one reading straight to an
 * OrientationSensor whose callback writes into a Compose state.
 */
package app.ui

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.view.children
import app.sensor.DisplayMode
import app.sensor.OrientationChange
import app.sensor.OrientationSensor
import com.dalbera.testy.base.MainActivity
import com.dalbera.testy.level.view.LevelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class LevelTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Walks the view tree depth first, each view before its children; a view that is not a group
     * yields only itself.
     */
    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())

    /**
     * Returns null once the level screen is gone, which the first test relies on after back.
     */
    private fun levelView() = views(compose.activity.window.decorView).filterIsInstance<LevelView>().firstOrNull()

    @Test
    fun levelFollowsTheAccelerometerAndBackLeaves() {
        val sensors = shadowOf(compose.activity.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is in place before the level screen opens, so the screen can find it
        // and listen to it.
        sensors.addSensor(accelerometer)
        compose.onNodeWithText("Tools").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Level"))
        compose.onNodeWithText("Level").performClick()
        compose.waitForIdle()

        val view = levelView()!!
        val holder = shadowOf(view).fakeSurfaceHolder
        compose.runOnUiThread {
            // The fake holder fires no callbacks by itself, so surfaceCreated goes to every
            // registered callback and is followed by a 1080 by 1920 size, on the UI thread.
            holder.callbacks.forEach { it.surfaceCreated(holder) }
            holder.emitSurfaceChanged(0, 1080, 1920)
        }
        fun send(x: Float, y: Float, z: Float) {
            compose.runOnUiThread {
                // The event goes to every listener on the shadow manager on the UI thread, and
                // waitForIdle then lets Compose show the new text.
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, z)).build())
            }
            compose.waitForIdle()
        }

        // Flat, top edge raised: the bubble goes up
        send(0f, 1.70f, 9.66f)
        // atan2(1.70, 9.66) is about 9.98 degrees, which is shown rounded as 10.0, negative for a
        // raised top edge.
        compose.onNodeWithText("Pitch: -10.0°").assertExists()
        compose.onNodeWithText("Roll: 0.0°").assertExists()
        val renderer = view.levelRenderer!!
        assertEquals(DisplayMode.LANDING, renderer.gaugeMode)
        assertEquals(0f, renderer.targetRotation, 0.01f)
        // Lying flat, the secondary target is expected to be the pitch divided by 45: -10 / 45 ≈
        // -0.22.
        assertEquals(-10f / 45, renderer.secondaryTarget, 0.01f)

        // Upright, left edge lowered: the bubble goes right, the angle drawn is the balance
        send(1.70f, 9.66f, 0f)
        assertEquals(DisplayMode.TOP, renderer.gaugeMode)
        // Gravity now lies mostly along y, so the gauge is TOP; the 10 degree tilt gives 10 / 45
        // as the rotation and 10 itself as the primary value.
        assertEquals(10f / 45, renderer.targetRotation, 0.01f)
        assertEquals(10f, renderer.primaryValue, 0.1f)

        // The first clickable node is taken to be the back button.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        assertNull(levelView())
        // Leaving must unregister the sensor listener and stop the renderer that was read before.
        assertEquals(false, sensors.getListeners().any { it is OrientationSensor })
        assertEquals(true, renderer.stopped)
    }

    @Test
    fun aFlatPhoneHasBalanceZero() {
        val state = mutableStateOf<OrientationChange?>(null)
        val sensor = OrientationSensor(compose.activity)
        sensor.callback = OrientationScreen.OrientationCallback(state)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // With gravity straight along z there is no tilt on either axis; the event reaches
        // onSensorChanged directly, without any registration.
        sensor.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.81f)).build())
        assertEquals(DisplayMode.LANDING, state.value!!.orientation)
        assertEquals(0f, state.value!!.balance, 0f)
    }
}

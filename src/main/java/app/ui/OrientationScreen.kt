package app.ui

import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import app.gauge.GaugeRenderer
import app.sensor.DisplayMode
import app.sensor.OrientationChange
import app.sensor.OrientationSensor
import app.ui.buttons.BackButton
import app.ui.buttons.TextComponents
import app.ui.theme.largePadding
import com.dalbera.testy.R
import com.dalbera.testy.level.view.LevelView

object OrientationScreen {
    /** Where OrientationSensor puts each change; the screen reads it. */
    class OrientationCallback(val state: MutableState<OrientationChange?>)
}

/** The tilt, in degrees, at which the bubble reaches the end of its travel (the modes change at 45°). */
private const val FULL_TILT = 45f

/**
 * The level: pitch and roll, and the bubble level, following the accelerometer while shown.
 */
@Composable
fun OrientationScreen(navController: NavController) {
    // The activity: OrientationSensor reads its display, which an Application context refuses.
    val context = LocalContext.current
    val state = remember { mutableStateOf<OrientationChange?>(null) }

    DisposableEffect(context) {
        val sensorManager = context.getSystemService(SensorManager::class.java)!!
        val listener = OrientationSensor(context)
        listener.sensorManager = sensorManager
        listener.callback = OrientationScreen.OrientationCallback(state)
        // OrientationSensor reads the values as gravity.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI)
        }
        onDispose { sensorManager.unregisterListener(listener) }
    }

    val change = state.value
    Column(modifier = Modifier.fillMaxSize()) {
        BackButton { navController.navigateUp() }
        TextComponents.LabelText(
            modifier = Modifier.padding(horizontal = largePadding),
            text = stringResource(R.string.level_pitch, change?.pitch ?: 0f)
        )
        TextComponents.LabelText(
            modifier = Modifier.padding(horizontal = largePadding),
            text = stringResource(R.string.level_roll, change?.roll ?: 0f)
        )
        AndroidView(
            factory = { LevelView(it, null) },
            modifier = Modifier.fillMaxSize(),
            // The renderer's loop stops when the screen leaves.
            onRelease = { it.levelRenderer?.updateRunState(true) },
            update = { view -> if (change != null) view.levelRenderer?.show(change) }
        )
    }
}

/**
 * Hands a change to the renderer: where the bubble goes (−1..1) and the angles drawn, then the mode. A flat
 * phone (LANDING) follows roll across and pitch up and down. Upright or upside down (TOP, BOTTOM) it follows
 * balance; on its side (LEFT, RIGHT), where balance stays near ±90°, it follows pitch.
 */
fun GaugeRenderer.show(change: OrientationChange) {
    synchronized(surfaceHolder) {
        if (change.orientation == DisplayMode.LANDING) {
            targetRotation = (change.roll / FULL_TILT).coerceIn(-1f, 1f)
            secondaryTarget = (change.pitch / FULL_TILT).coerceIn(-1f, 1f)
            primaryValue = change.roll
            secondaryValue = change.pitch
        } else {
            val tilt = if (change.orientation == DisplayMode.TOP || change.orientation == DisplayMode.BOTTOM) {
                change.balance
            } else {
                change.pitch
            }
            targetRotation = (tilt / FULL_TILT).coerceIn(-1f, 1f)
            secondaryTarget = targetRotation
            primaryValue = tilt
        }
    }
    setMode(change.orientation)
}

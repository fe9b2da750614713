/*
 * Turns sensor events into screen-relative pitch, roll and tilt angles plus a chosen DisplayMode,
 * and publishes them through the callback. Each event builds a rotation matrix from event.values
 * and remaps it for the display rotation read at construction. It then extracts the angles,
 * updates the movement counters and picks the mode from the raw angles unless locked. Finally it
 * subtracts that mode's stored offsets before publishing.
 */
package app.sensor

import android.content.Context
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.view.Surface
import androidx.appcompat.app.AppCompatActivity
import app.ui.OrientationScreen
import app.util.MathUtils
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.sqrt

class OrientationSensor(val context: Context) : SensorEventListener {

    var sensorManager: SensorManager? = null
    var callback: OrientationScreen.OrientationCallback? = null
    var lastState: Boolean? = null
    var hasLastState = false

    // Current angles in degrees, with the stored offsets applied
    var roll = 0f
    var pitch = 0f
    var balance = 0f
    var orientationLocked = false
    var orientation: DisplayMode? = null

    val prefs: SharedPreferences =
        context.getSharedPreferences("sPref", Context.MODE_PRIVATE)

    // Stored offsets keyed by DisplayMode ordinal
    val pitchOffsets = FloatArray(5)
    val rollOffsets = FloatArray(5)
    val balanceOffsets = FloatArray(5)

    // Sensor matrices
    val mag = floatArrayOf(1f, 1f, 1f)
    val inclination = FloatArray(16)
    val rotationMatrix = FloatArray(16)

    var tiltSine = 0f

    // Previous angle values
    var prevPitch = 0f
    var prevRoll = 0f
    var prevBalance = 0f

    // Movement tracking values
    var settleScore = 0f
    /**
     * Starts at 360 and in the code shown is only replaced by MathUtils.atMost of itself and an
     * angle change.
     */
    var movementScore = 360f

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // No-op
    }

    // Display rotation, read once when the listener is created
    val displayRotation: Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display?.rotation ?: 0
        } else {
            (context as AppCompatActivity).windowManager.defaultDisplay.rotation
        }

    val rotated = FloatArray(16)
    val angles = FloatArray(3)

    override fun onSensorChanged(event: SensorEvent) {
        prevPitch = pitch
        prevRoll = roll
        prevBalance = balance

        // Compute device orientation matrix
        SensorManager.getRotationMatrix(rotationMatrix, inclination, event.values, mag)
        // Remaps axes so pitch and roll are measured against the screen as displayed; an unknown
        // rotation value uses the unrotated mapping. Because displayRotation is read once, a later
        // rotation change keeps the old mapping.
        when (displayRotation) {
            Surface.ROTATION_0 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_X,
                SensorManager.AXIS_Y,
                rotated
            )

            Surface.ROTATION_90 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_Y,
                SensorManager.AXIS_MINUS_X,
                rotated
            )

            Surface.ROTATION_180 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_MINUS_X,
                SensorManager.AXIS_MINUS_Y,
                rotated
            )

            Surface.ROTATION_270 -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_MINUS_Y,
                SensorManager.AXIS_X,
                rotated
            )

            else -> SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_X,
                SensorManager.AXIS_Y,
                rotated
            )
        }

        // getOrientation fills angles with azimuth, pitch and roll in radians at indices 0, 1 and
        // 2; azimuth is not used.
        SensorManager.getOrientation(rotated, angles)

        // Balance/tilt value, how much the device is tipped
        val spread =
            sqrt((rotated[8] * rotated[8] + rotated[9] * rotated[9]).toDouble()).toFloat()
        // rotated[8] divided by the length of (rotated[8], rotated[9]) stays within [-1, 1] for
        // asin. For example, 0.6 and 0.8 give spread 1, tiltSine 0.6 and balance about 36.87
        // degrees. A zero spread gives 0 instead of dividing by zero.
        tiltSine = if (spread != 0f) rotated[8] / spread else 0f

        pitch = Math.toDegrees(angles[1].toDouble()).toFloat()
        roll = -Math.toDegrees(angles[2].toDouble()).toFloat()
        balance = Math.toDegrees(asin(tiltSine.toDouble())).toFloat()

        // Track how much the angles moved since the last event
        if (prevRoll != roll || prevPitch != pitch || prevBalance != balance) {
            if (prevPitch != pitch) {
                movementScore = MathUtils.atMost(
                    movementScore,
                    abs(pitch - prevPitch)
                )
            }
            if (prevRoll != roll) {
                movementScore = MathUtils.atMost(
                    movementScore,
                    abs(roll - prevRoll)
                )
            }
            if (prevBalance != balance) {
                movementScore = MathUtils.atMost(
                    movementScore,
                    abs(balance - prevBalance)
                )
            }
            // settleScore rises by one for each event in which any angle changed, capped at 20.
            if (settleScore < 20f) settleScore += 1f
        }

        // Decide orientation from pitch/roll unless locked
        if (!orientationLocked || orientation == null) {
            // Pitch is tested before roll and its ranges are open, so pitch -60 gives TOP whatever
            // the roll, while pitch -45 with roll 50 gives RIGHT. These are the angles before
            // offsets are subtracted.
            orientation = when {
                pitch < -45f && pitch > -135f -> DisplayMode.TOP
                pitch > 45f && pitch < 135f -> DisplayMode.BOTTOM
                roll > 45f -> DisplayMode.RIGHT
                roll < -45f -> DisplayMode.LEFT
                else -> DisplayMode.LANDING
            }
        }

        // Apply stored offsets for the current mode
        pitch -= pitchOffsets[orientation?.ordinal ?: 0]
        roll -= rollOffsets[orientation?.ordinal ?: 0]
        balance -= balanceOffsets[orientation?.ordinal ?: 0]

        val currentBalance = balance
        // The new OrientationChange replaces the callback's state.value; nothing is published
        // while callback is null.
        callback?.let {
            it.state.value =
                OrientationChange(
                    orientation = orientation ?: return,
                    pitch = pitch,
                    roll = roll,
                    balance = currentBalance
                )
        }
    }
}

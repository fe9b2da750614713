/*
 * Turns accelerometer and magnetometer readings into a compass heading. It publishes the heading
 * as a label, a direction text, a whole-degree string and a rotation angle. The view model
 * registers itself as sensor listener in init and unregisters in onCleared, so readings arrive
 * only while it is alive. Each event refreshes one of two reading buffers, rebuilds the rotation
 * matrix from both and derives the azimuth, which is mapped to one of eight direction sectors. It
 * also holds a location flow and a LocationUpdateService built from the injected client.
 */
package compass

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.environment.AppEnvironment
import app.service.LocationUpdateService
import com.dalbera.testy.R
import com.google.android.gms.location.FusedLocationProviderClient
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.round
import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class CompassViewModel @Inject constructor(
    client: FusedLocationProviderClient,
    appContext: AppEnvironment,
) : ViewModel(), SensorEventListener {

    /**
     * This context is used here only to resolve the direction strings.
     */
    private val appResources = appContext.context

    // sensors
    private val sensorManager =
        ContextCompat.getSystemService(appContext.context, SensorManager::class.java) as SensorManager

    /**
     * Latest raw x, y, z readings. Both buffers start at zero, and each event overwrites only its
     * own sensor's buffer, so the other keeps its last value.
     */
    private val accelerometerReading = FloatArray(3)
    private val magnetometerReading = FloatArray(3)

    /**
     * Row-major 3x3 rotation matrix; no inclination matrix is requested.
     */
    private val rotationMatrix = FloatArray(9)
    /**
     * Filled by getOrientation with azimuth, pitch and roll in radians; only the azimuth is used.
     */
    private val orientationAngles = FloatArray(3)

    val labelState by lazy { MutableStateFlow("") }
    val directionState by lazy { MutableStateFlow("") }
    val valueState by lazy { MutableStateFlow("") }
    val angleState by lazy { MutableStateFlow(0f) }

    // The last fix, null until the first one arrives (LocationFlowCollector.kt fills it)
    val locationState = MutableStateFlow<Location?>(null)
    val locationRepository = LocationUpdateService(client, appContext.context)

    init {
        // Get updates from the accelerometer and magnetometer at a constant rate.
        // To make batch operations more efficient and reduce power consumption,
        // provide support for delaying updates to the application.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { accelerometer ->
            sensorManager.registerListener(
                this,
                accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL,
                SensorManager.SENSOR_DELAY_UI
            )
        }
        // A device lacking either sensor skips that registration, and headings are then computed
        // against that sensor's zero buffer.
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.also { magneticField ->
            sensorManager.registerListener(
                this,
                magneticField,
                SensorManager.SENSOR_DELAY_NORMAL,
                SensorManager.SENSOR_DELAY_UI
            )
        }
    }

    override fun onCleared() {
        // One call removes the listener from both sensors.
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // Rotation matrix based on current readings from accelerometer and magnetometer.
        if (event == null) return

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, accelerometerReading, 0, accelerometerReading.size)
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetometerReading, 0, magnetometerReading.size)
        }
        SensorManager.getRotationMatrix(
            rotationMatrix,
            null,
            accelerometerReading,
            magnetometerReading
        )

        // "rotationMatrix" now has up-to-date information.
        val radians =
            SensorManager.getOrientation(rotationMatrix, orientationAngles)[0]

        // Azimuth lies in -π..π, so adding 360 and taking the remainder maps it to 0..360; for
        // example, -90° becomes 270.
        val degrees = (Math.toDegrees(radians.toDouble()) + 360).toFloat() % 360

        // Keeps two decimals: 123.456 becomes 12345.6, rounds to 12346, then becomes 123.46.
        val roundedDegrees = (round(degrees * 100) / 100)

        // Sectors are uneven: north, east, south and west span 20° each, and the diagonals span
        // 70° each. North wraps across zero and includes both 350 and 10. A NaN heading fails
        // every comparison and falls to the empty-string branch.
        val directionPair = when {
            degrees >= 350 || degrees <= 10 -> Pair(
                appResources.getString(R.string.compass_north),
                appResources.getString(R.string.compass_direction_north)
            )
            degrees < 350 && degrees > 280 -> Pair(
                appResources.getString(R.string.compass_northwest),
                appResources.getString(R.string.compass_direction_northwest)
            )
            degrees <= 280 && degrees > 260 -> Pair(
                appResources.getString(R.string.compass_west),
                appResources.getString(R.string.compass_direction_west)
            )
            degrees <= 260 && degrees > 190 -> Pair(
                appResources.getString(R.string.compass_southwest),
                appResources.getString(R.string.compass_direction_southwest)
            )
            degrees <= 190 && degrees > 170 -> Pair(
                appResources.getString(R.string.compass_south),
                appResources.getString(R.string.compass_direction_south)
            )
            degrees <= 170 && degrees > 100 -> Pair(
                appResources.getString(R.string.compass_southeast),
                appResources.getString(R.string.compass_direction_southeast)
            )
            degrees <= 100 && degrees > 80 -> Pair(
                appResources.getString(R.string.compass_east),
                appResources.getString(R.string.compass_direction_east)
            )
            degrees <= 80 && degrees > 10 -> Pair(
                appResources.getString(R.string.compass_northeast),
                appResources.getString(R.string.compass_direction_northeast)
            )
            else -> Pair(
                "",
                ""
            )
        }
        labelState.value = directionPair.first
        directionState.value = directionPair.second

        // Truncates rather than rounds, so 359.9 shows "359°" while angleState uses the
        // two-decimal value.
        valueState.value = "${degrees.toInt()}°"
        // Negated, so a heading of 90.25 is published as -90.25.
        angleState.value = -roundedDegrees
    }

    /**
     * Accuracy changes are ignored; readings are used whatever their calibration state.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        //do nothing
    }

}

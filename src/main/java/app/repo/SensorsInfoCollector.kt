/*
 * Builds a SensorInfo snapshot of sensor vendors. For each of twenty sensor types it asks the
 * SensorManager held by the SoftRefCache for that type's sensor list. It then takes the vendor of
 * the list's first entry, or, when the type has no sensors, the result of resources.c for the
 * deviceInfoNotAvailable string. The collector is itself a suspend function of a CoroutineScope,
 * so loadSensors only constructs one and invokes it with the caller's scope. Nothing is kept
 * between calls, and each invocation queries every list again.
 */
package app.repo

import android.hardware.Sensor
import app.device.SensorInfo
import com.dalbera.testy.R
import kotlinx.coroutines.CoroutineScope

/**
 * Implementing the suspend function type lets an instance be called directly as collector(scope).
 * The repository supplies both the SensorManager and the resources used for the fallback text.
 */
class SensorsInfoCollector(
    val repository: SoftRefCache
) : suspend (CoroutineScope) -> SensorInfo {

    /**
     * The body makes no suspending calls, so once invoked it runs to completion on the caller's
     * thread.
     */
    override suspend fun invoke(scope: CoroutineScope): SensorInfo {
        // Read once into a local so that all twenty queries below use the same SensorManager
        // instance.
        val sensorManager = repository.sensorManager
        // Each getSensorList call returns every sensor of that type the device reports, possibly
        // none. Only the first element is used later, so a device with two accelerometers reports
        // the vendor of whichever one the list puts first.
        val accelerometer = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)
        val magneticField = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD)
        val gyroscope = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE)
        val light = sensorManager.getSensorList(Sensor.TYPE_LIGHT)
        val pressure = sensorManager.getSensorList(Sensor.TYPE_PRESSURE)
        val ambientTemperature = sensorManager.getSensorList(Sensor.TYPE_AMBIENT_TEMPERATURE)
        val proximity = sensorManager.getSensorList(Sensor.TYPE_PROXIMITY)
        val gravity = sensorManager.getSensorList(Sensor.TYPE_GRAVITY)
        val linearAcceleration = sensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION)
        val rotationVector = sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR)
        val relativeHumidity = sensorManager.getSensorList(Sensor.TYPE_RELATIVE_HUMIDITY)
        val magneticFieldUncalibrated = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED)
        val gameRotationVector = sensorManager.getSensorList(Sensor.TYPE_GAME_ROTATION_VECTOR)
        val gyroscopeUncalibrated = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)
        val significantMotion = sensorManager.getSensorList(Sensor.TYPE_SIGNIFICANT_MOTION)
        val stepDetector = sensorManager.getSensorList(Sensor.TYPE_STEP_DETECTOR)
        val stepCounter = sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER)
        val geomagneticRotationVector = sensorManager.getSensorList(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR)
        // TYPE_ORIENTATION is deprecated in the Android SDK, and the annotation silences that
        // warning for this one declaration only.
        @Suppress("DEPRECATION")
        val orientation = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION)
        val heartRate = sensorManager.getSensorList(Sensor.TYPE_HEART_RATE)

        // Vendor of the first sensor of each type, or the fallback string resource when the device has none
        return SensorInfo(
            if (accelerometer.isNotEmpty()) {
                // The arguments are positional, so this order decides which SensorInfo parameter
                // each vendor fills. The order is alphabetical by sensor type, with heart rate at
                // the end. It differs from the query order above, which has no effect on the
                // result.
                accelerometer.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (ambientTemperature.isNotEmpty()) {
                ambientTemperature.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (gameRotationVector.isNotEmpty()) {
                gameRotationVector.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (geomagneticRotationVector.isNotEmpty()) {
                geomagneticRotationVector.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (gravity.isNotEmpty()) {
                gravity.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (gyroscope.isNotEmpty()) {
                gyroscope.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (gyroscopeUncalibrated.isNotEmpty()) {
                gyroscopeUncalibrated.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (light.isNotEmpty()) {
                light.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (linearAcceleration.isNotEmpty()) {
                linearAcceleration.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (magneticField.isNotEmpty()) {
                magneticField.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (magneticFieldUncalibrated.isNotEmpty()) {
                magneticFieldUncalibrated.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (orientation.isNotEmpty()) {
                orientation.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (pressure.isNotEmpty()) {
                pressure.first().vendor
            } else {
                // For example, a device without a barometer gets the fallback value in this
                // pressure slot while its other slots still carry vendors.
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (proximity.isNotEmpty()) {
                proximity.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (relativeHumidity.isNotEmpty()) {
                relativeHumidity.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (rotationVector.isNotEmpty()) {
                rotationVector.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (significantMotion.isNotEmpty()) {
                significantMotion.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (stepCounter.isNotEmpty()) {
                stepCounter.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (stepDetector.isNotEmpty()) {
                stepDetector.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
            if (heartRate.isNotEmpty()) {
                // Heart rate comes last, outside the alphabetical order of the other arguments,
                // and moving it would change which field receives it.
                heartRate.first().vendor
            } else {
                repository.resources.c(R.string.deviceInfoNotAvailable)
            },
        )
    }
}

/** The sensors sheet's rows, read in the caller's scope. */
suspend fun CoroutineScope.loadSensors(repository: SoftRefCache): SensorInfo = SensorsInfoCollector(repository)(this)

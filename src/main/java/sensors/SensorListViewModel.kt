/*
 * Queries the platform SensorManager for twenty sensor types while the view model is constructed,
 * turns the first sensor of each type that is present into a SensorsListItem, and publishes the
 * finished list through the sensors state flow. All work happens once in init and no later code
 * here queries the hardware again, so the list reflects the sensors reported at creation time.
 * Each entry pairs a platform type constant with a drawable and a ripple, background and text
 * colour taken from three indexed results of resourceArrays, using a fixed index per type. Entries
 * appear in the order of the if blocks, and a missing type is skipped without shifting any other
 * entry's colours.
 */
package sensors

import android.hardware.Sensor
import android.hardware.SensorManager

import androidx.lifecycle.ViewModel

import com.dalbera.testy.R
import com.dalbera.testy.data.SensorsListItem

import dagger.hilt.android.lifecycle.HiltViewModel

import environment.AppEnvironment

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow

import mapper.SensorInfos

/**
 * Builds the list of sensor entries once, during construction, and publishes it through sensors.
 * Each sensor type gets at most one entry.
 */
@HiltViewModel
class SensorListViewModel @Inject constructor(
    env: AppEnvironment,
    resourceArrays: com.google.android.play.core.appupdate.i,
) : ViewModel() {

    /**
     * Starts empty and is replaced once in this class, at the end of init, with the whole list.
     * Because that happens inside the constructor, anyone holding the view model reads the built
     * list, never a partly filled one.
     */
    val sensors = MutableStateFlow<List<SensorsListItem>>(emptyList())

    init {
        // The not-null assertion makes construction throw NullPointerException if the application
        // context returns no SensorManager, so no view model exists without a manager. The
        // application context is used rather than a screen's context.
        val sensorManager = env.application.applicationContext.getSystemService(SensorManager::class.java)!!

        // Every type is queried up front even though only the first element of each list is used
        // below. getSensorList returns an empty list when the device lacks a type, which is what
        // each isNotEmpty check relies on. The order of these queries does not decide list order;
        // the order of the if blocks does.
        val accelerometers = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER)
        val magneticFields = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD)
        val gyroscopes = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE)
        val lights = sensorManager.getSensorList(Sensor.TYPE_LIGHT)
        val pressures = sensorManager.getSensorList(Sensor.TYPE_PRESSURE)
        val temperatures = sensorManager.getSensorList(Sensor.TYPE_AMBIENT_TEMPERATURE)
        val proximities = sensorManager.getSensorList(Sensor.TYPE_PROXIMITY)
        val gravities = sensorManager.getSensorList(Sensor.TYPE_GRAVITY)
        val linearAccelerations = sensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION)
        val rotationVectors = sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR)
        val humidities = sensorManager.getSensorList(Sensor.TYPE_RELATIVE_HUMIDITY)
        val magneticFieldsUncalibrated = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED)
        val gameRotationVectors = sensorManager.getSensorList(Sensor.TYPE_GAME_ROTATION_VECTOR)
        val gyroscopesUncalibrated = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)
        val significantMotions = sensorManager.getSensorList(Sensor.TYPE_SIGNIFICANT_MOTION)
        val stepDetectors = sensorManager.getSensorList(Sensor.TYPE_STEP_DETECTOR)
        val stepCounters = sensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER)
        val geomagneticRotationVectors = sensorManager.getSensorList(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR)
        val orientations = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION)
        val heartRates = sensorManager.getSensorList(Sensor.TYPE_HEART_RATE)

        // Each of these three results is indexed with fixed positions 0 through 19 below, one
        // position per sensor type. Each must therefore hold at least 20 elements, or construction
        // throws when a present sensor's index is out of range. For every entry the three values
        // at one index form a Triple in ripple, background, text order.
        val rippleColors = resourceArrays.b(R.array.ripple_colors)
        val backgroundColors = resourceArrays.b(R.array.background_colors)
        val textColors = resourceArrays.b(R.array.text_colors)

        // One entry per available sensor type; entry n takes its colours from index n of each colour array
        val list = mutableListOf<SensorsListItem>()
        // The colour index is tied to the sensor type, not to the entry's position. On a device
        // that reports only a gyroscope and a light sensor, the list holds two entries coloured
        // from indices 5 and 7, not 0 and 1. Only the accelerometer, when present, is both at
        // position 0 and coloured from index 0.
        if (accelerometers.isNotEmpty()) {
            // If several accelerometers are reported, only the first in the platform's list is
            // shown and the rest are ignored; this is what keeps each type to at most one entry.
            val accelerometer = accelerometers.first()
            val name = accelerometer.name
            // The string form of the type is stored next to the integer sensorType. Each block
            // passes a different constant, so sensorType is distinct across entries even when
            // names or icons repeat.
            val stringType = accelerometer.getStringType()
            // SensorInfos.fromSensor receives the same Sensor object whose name and type were read
            // above, so every field of an entry describes one physical sensor.
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_accelerometer,
                    colors = Triple(rippleColors[0], backgroundColors[0], textColors[0]),
                    sensorInfo = SensorInfos.fromSensor(accelerometer),
                    sensorType = Sensor.TYPE_ACCELEROMETER,
                )
            )
        }

        // Ambient temperature always uses index 1. Without an accelerometer it becomes the first
        // entry yet is still coloured from index 1.
        if (temperatures.isNotEmpty()) {
            val temperature = temperatures.first()
            val name = temperature.name
            val stringType = temperature.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_temperature,
                    colors = Triple(rippleColors[1], backgroundColors[1], textColors[1]),
                    sensorInfo = SensorInfos.fromSensor(temperature),
                    sensorType = Sensor.TYPE_AMBIENT_TEMPERATURE,
                )
            )
        }

        // Game, geomagnetic and plain rotation vectors, at indices 2, 3 and 15, all use the
        // ic_rotation drawable. They differ only in colour, name, info and sensorType, so code
        // that must tell them apart has to use sensorType, not the icon.
        if (gameRotationVectors.isNotEmpty()) {
            val gameRotationVector = gameRotationVectors.first()
            val name = gameRotationVector.name
            val stringType = gameRotationVector.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_rotation,
                    colors = Triple(rippleColors[2], backgroundColors[2], textColors[2]),
                    sensorInfo = SensorInfos.fromSensor(gameRotationVector),
                    sensorType = Sensor.TYPE_GAME_ROTATION_VECTOR,
                )
            )
        }

        // Listed right after the game rotation vector even though its query comes late above. Its
        // colours come from index 3.
        if (geomagneticRotationVectors.isNotEmpty()) {
            val geomagneticRotationVector = geomagneticRotationVectors.first()
            val name = geomagneticRotationVector.name
            val stringType = geomagneticRotationVector.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_rotation,
                    colors = Triple(rippleColors[3], backgroundColors[3], textColors[3]),
                    sensorInfo = SensorInfos.fromSensor(geomagneticRotationVector),
                    sensorType = Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR,
                )
            )
        }

        // A block's position decides where its entry lands among the present types. Moving a block
        // changes list order but not colours, because each block writes its own index.
        if (gravities.isNotEmpty()) {
            val gravity = gravities.first()
            val name = gravity.name
            val stringType = gravity.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_gravity,
                    colors = Triple(rippleColors[4], backgroundColors[4], textColors[4]),
                    sensorInfo = SensorInfos.fromSensor(gravity),
                    sensorType = Sensor.TYPE_GRAVITY,
                )
            )
        }

        // Calibrated and uncalibrated gyroscopes are separate platform types, so a device
        // reporting both gets two entries with the ic_gyroscope icon, coloured from indices 5 and
        // 6.
        if (gyroscopes.isNotEmpty()) {
            val gyroscope = gyroscopes.first()
            val name = gyroscope.name
            val stringType = gyroscope.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_gyroscope,
                    colors = Triple(rippleColors[5], backgroundColors[5], textColors[5]),
                    sensorInfo = SensorInfos.fromSensor(gyroscope),
                    sensorType = Sensor.TYPE_GYROSCOPE,
                )
            )
        }

        if (gyroscopesUncalibrated.isNotEmpty()) {
            val gyroscopeUncalibrated = gyroscopesUncalibrated.first()
            val name = gyroscopeUncalibrated.name
            val stringType = gyroscopeUncalibrated.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_gyroscope,
                    colors = Triple(rippleColors[6], backgroundColors[6], textColors[6]),
                    sensorInfo = SensorInfos.fromSensor(gyroscopeUncalibrated),
                    sensorType = Sensor.TYPE_GYROSCOPE_UNCALIBRATED,
                )
            )
        }

        // Light takes index 7 whatever else the device lacks; with only a light sensor present,
        // the list has one entry coloured from index 7.
        if (lights.isNotEmpty()) {
            val light = lights.first()
            val name = light.name
            val stringType = light.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_light,
                    colors = Triple(rippleColors[7], backgroundColors[7], textColors[7]),
                    sensorInfo = SensorInfos.fromSensor(light),
                    sensorType = Sensor.TYPE_LIGHT,
                )
            )
        }

        // Linear acceleration reuses the accelerometer drawable but is its own type, so it gets
        // its own entry with index 8 and never merges with the accelerometer entry.
        if (linearAccelerations.isNotEmpty()) {
            val linearAcceleration = linearAccelerations.first()
            val name = linearAcceleration.name
            val stringType = linearAcceleration.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_accelerometer,
                    colors = Triple(rippleColors[8], backgroundColors[8], textColors[8]),
                    sensorInfo = SensorInfos.fromSensor(linearAcceleration),
                    sensorType = Sensor.TYPE_LINEAR_ACCELERATION,
                )
            )
        }

        // Magnetic field and its uncalibrated variant, in the next block, share ic_magnetic and
        // differ in colour through indices 9 and 10.
        if (magneticFields.isNotEmpty()) {
            val magneticField = magneticFields.first()
            val name = magneticField.name
            val stringType = magneticField.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_magnetic,
                    colors = Triple(rippleColors[9], backgroundColors[9], textColors[9]),
                    sensorInfo = SensorInfos.fromSensor(magneticField),
                    sensorType = Sensor.TYPE_MAGNETIC_FIELD,
                )
            )
        }

        if (magneticFieldsUncalibrated.isNotEmpty()) {
            val magneticFieldUncalibrated = magneticFieldsUncalibrated.first()
            val name = magneticFieldUncalibrated.name
            val stringType = magneticFieldUncalibrated.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_magnetic,
                    colors = Triple(rippleColors[10], backgroundColors[10], textColors[10]),
                    sensorInfo = SensorInfos.fromSensor(magneticFieldUncalibrated),
                    sensorType = Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED,
                )
            )
        }

        // Orientation is queried by its own platform constant and uses index 11; it produces an
        // entry only when the device still reports a sensor of that type.
        if (orientations.isNotEmpty()) {
            val orientation = orientations.first()
            val name = orientation.name
            val stringType = orientation.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_orientation,
                    colors = Triple(rippleColors[11], backgroundColors[11], textColors[11]),
                    sensorInfo = SensorInfos.fromSensor(orientation),
                    sensorType = Sensor.TYPE_ORIENTATION,
                )
            )
        }

        // Pressure, proximity and humidity follow at indices 12, 13 and 14, each added only when
        // its own query returned at least one sensor.
        if (pressures.isNotEmpty()) {
            val pressure = pressures.first()
            val name = pressure.name
            val stringType = pressure.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_pressure,
                    colors = Triple(rippleColors[12], backgroundColors[12], textColors[12]),
                    sensorInfo = SensorInfos.fromSensor(pressure),
                    sensorType = Sensor.TYPE_PRESSURE,
                )
            )
        }

        if (proximities.isNotEmpty()) {
            val proximity = proximities.first()
            val name = proximity.name
            val stringType = proximity.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_proximity,
                    colors = Triple(rippleColors[13], backgroundColors[13], textColors[13]),
                    sensorInfo = SensorInfos.fromSensor(proximity),
                    sensorType = Sensor.TYPE_PROXIMITY,
                )
            )
        }

        // Relative humidity is a separate platform type from ambient temperature, so a device with
        // both gets two entries, coloured from indices 14 and 1.
        if (humidities.isNotEmpty()) {
            val humidity = humidities.first()
            val name = humidity.name
            val stringType = humidity.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_humidity,
                    colors = Triple(rippleColors[14], backgroundColors[14], textColors[14]),
                    sensorInfo = SensorInfos.fromSensor(humidity),
                    sensorType = Sensor.TYPE_RELATIVE_HUMIDITY,
                )
            )
        }

        // The plain rotation vector sits after humidity in list order, apart from the other two
        // rotation types, and uses index 15.
        if (rotationVectors.isNotEmpty()) {
            val rotationVector = rotationVectors.first()
            val name = rotationVector.name
            val stringType = rotationVector.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_rotation,
                    colors = Triple(rippleColors[15], backgroundColors[15], textColors[15]),
                    sensorInfo = SensorInfos.fromSensor(rotationVector),
                    sensorType = Sensor.TYPE_ROTATION_VECTOR,
                )
            )
        }

        // Significant motion is a one-shot trigger type on the platform, but its entry is built
        // exactly like the continuous sensors', with index 16.
        if (significantMotions.isNotEmpty()) {
            val significantMotion = significantMotions.first()
            val name = significantMotion.name
            val stringType = significantMotion.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_motion,
                    colors = Triple(rippleColors[16], backgroundColors[16], textColors[16]),
                    sensorInfo = SensorInfos.fromSensor(significantMotion),
                    sensorType = Sensor.TYPE_SIGNIFICANT_MOTION,
                )
            )
        }

        // Step counter comes before step detector in the list (indices 17 and 18) although the
        // detector is queried first; both use ic_steps.
        if (stepCounters.isNotEmpty()) {
            val stepCounter = stepCounters.first()
            val name = stepCounter.name
            val stringType = stepCounter.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_steps,
                    colors = Triple(rippleColors[17], backgroundColors[17], textColors[17]),
                    sensorInfo = SensorInfos.fromSensor(stepCounter),
                    sensorType = Sensor.TYPE_STEP_COUNTER,
                )
            )
        }

        if (stepDetectors.isNotEmpty()) {
            val stepDetector = stepDetectors.first()
            val name = stepDetector.name
            val stringType = stepDetector.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_steps,
                    colors = Triple(rippleColors[18], backgroundColors[18], textColors[18]),
                    sensorInfo = SensorInfos.fromSensor(stepDetector),
                    sensorType = Sensor.TYPE_STEP_DETECTOR,
                )
            )
        }

        // Heart rate has the highest index, 19, so whenever a heart-rate sensor is present each
        // colour result must hold 20 elements. Without one, 19 elements would be enough for the
        // other blocks.
        if (heartRates.isNotEmpty()) {
            val heartRate = heartRates.first()
            val name = heartRate.name
            val stringType = heartRate.getStringType()
            list.add(
                SensorsListItem(
                    name = name,
                    stringType = stringType,
                    icon = R.drawable.ic_heart_rate,
                    colors = Triple(rippleColors[19], backgroundColors[19], textColors[19]),
                    sensorInfo = SensorInfos.fromSensor(heartRate),
                    sensorType = Sensor.TYPE_HEART_RATE,
                )
            )
        }

        // The list is published in one assignment after every block has run. When no queried type
        // is present the new value is an empty list equal to the initial one, so a StateFlow
        // collector receives no new emission for it.
        sensors.value = list
    }
}

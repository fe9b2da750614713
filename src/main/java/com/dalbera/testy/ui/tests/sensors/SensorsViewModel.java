/*
 * Builds, once and only inside the constructor, the list of sensor entries that a sensors screen
 * shows. It asks the platform SensorManager for twenty sensor types and keeps the first sensor the
 * device reports for each type. Each kept sensor becomes a SensorItem holding its name, a string
 * type, an icon, a three-color set from parallel resource arrays and a category. The finished list
 * is stored in the public sensors holder, which starts out holding an empty state.
 */
package com.dalbera.testy.ui.tests.sensors;

import text.SensorStrings;

import checks.ScopeChecks;

import flow.ValueStore;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import base.BaseViewModel;

import com.dalbera.testy.R;

import provider.ContextProvider;

import java.util.ArrayList;
import java.util.List;

import state.ColorSet;
import state.StateHolder;

import collection.ListUtils;

import model.SensorItem;

import initial.EmptyState;

/**
 * All work happens synchronously in the constructor, and no other method refreshes the list, so
 * sensor availability is read only once per instance.
 */
public final class SensorsViewModel extends BaseViewModel {
    /**
     * Created with EmptyState.INSTANCE as its starting content; the constructor's final step
     * stores the built list into the value this holder returns, so anything observing it sees that
     * list only after construction completes.
     */
    public final StateHolder sensors = new StateHolder(EmptyState.INSTANCE);

    /**
     * The first provider is used only for the three color arrays and the second only to obtain the
     * sensor system service, so the two may be different objects.
     */
    public SensorsViewModel(ContextProvider resourceProvider, ContextProvider contextProvider) {
        // One list per sensor type; each holds every sensor of that type the device reports and is
        // empty when the type is absent, which the checks below rely on.
        List<Sensor> accSensor, magnSensor, gyroSensor, lightSensor, pressSensor, tempSensor, proxSensor, gravSensor, linAccSensor, rotVecSensor, humSensor, umagnSensor,
                grvSensor, ugyroSensor, smotSensor, stepDetSensor, stepCountSensor, geoRVSensor, ortSensor, heartRateSensor;

        // The cast assumes the provider returns the platform SensorManager for
        // Context.SENSOR_SERVICE.
        SensorManager mSensorManager = (SensorManager) contextProvider.getSystemService(Context.SENSOR_SERVICE);
        // These queries run in a different order from the blocks below, and only the blocks decide
        // the order of entries in the list.
        accSensor = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        magnSensor = mSensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        gyroSensor = mSensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
        lightSensor = mSensorManager.getSensorList(Sensor.TYPE_LIGHT);
        pressSensor = mSensorManager.getSensorList(Sensor.TYPE_PRESSURE);
        tempSensor = mSensorManager.getSensorList(Sensor.TYPE_AMBIENT_TEMPERATURE);
        proxSensor = mSensorManager.getSensorList(Sensor.TYPE_PROXIMITY);
        gravSensor = mSensorManager.getSensorList(Sensor.TYPE_GRAVITY);
        linAccSensor = mSensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION);
        rotVecSensor = mSensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR);
        humSensor = mSensorManager.getSensorList(Sensor.TYPE_RELATIVE_HUMIDITY);
        umagnSensor = mSensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);
        grvSensor = mSensorManager.getSensorList(Sensor.TYPE_GAME_ROTATION_VECTOR);
        ugyroSensor = mSensorManager.getSensorList(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
        smotSensor = mSensorManager.getSensorList(Sensor.TYPE_SIGNIFICANT_MOTION);
        stepDetSensor = mSensorManager.getSensorList(Sensor.TYPE_STEP_DETECTOR);
        stepCountSensor = mSensorManager.getSensorList(Sensor.TYPE_STEP_COUNTER);
        geoRVSensor = mSensorManager.getSensorList(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
        ortSensor = mSensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        heartRateSensor = mSensorManager.getSensorList(Sensor.TYPE_HEART_RATE);
        // The three arrays are read in parallel: slot i of each gives the base, dark and accent
        // colors for one fixed sensor type. Slots 0 to 19 are used, so each array needs at least
        // twenty entries, or reading a slot past the end throws once that type is present.
        int clr[] = resourceProvider.getIntArray(R.array.sensor_colors);
        int clr2[] = resourceProvider.getIntArray(R.array.sensor_colors_dark);
        int clr3[] = resourceProvider.getIntArray(R.array.sensor_colors_accent);

        // This local list shadows the field of the same name, which is why the final step refers
        // to the field as this.sensors.
        List<SensorItem> sensors = new ArrayList<>();

        // Each block follows the same pattern: it skips an absent type, takes the first sensor so
        // extra sensors of the same type are dropped, and passes the name twice, once as the title
        // and once to requireStringType together with the label strings, ending with the type
        // constant.
        if (!accSensor.isEmpty()) {
            // Color slots belong to the type, not to the position in the list. If a device reports
            // only an accelerometer and a heart rate sensor, the list has two entries colored from
            // slots 0 and 19.
            Sensor accelerometer = ListUtils.first(accSensor);
            sensors.add(new SensorItem(accelerometer.getName(),
                    SensorStrings.requireStringType(accelerometer.getName(), "sensor.name", accelerometer, "sensor.stringType"),
                    R.drawable.ic_accelerometer_24px,
                    new ColorSet(clr[0], clr2[0], clr3[0]),
                    ScopeChecks.getCategoryOf(accelerometer),
                    Sensor.TYPE_ACCELEROMETER));
        }
        // Temperature appears second in the list even though it is queried sixth above, because
        // the order of the blocks sets the order of the list.
        if (!tempSensor.isEmpty()) {
            Sensor temperatureSensor = ListUtils.first(tempSensor);
            sensors.add(new SensorItem(temperatureSensor.getName(),
                    SensorStrings.requireStringType(temperatureSensor.getName(), "sensor.name", temperatureSensor, "sensor.stringType"),
                    R.drawable.ic_temperature_24px,
                    new ColorSet(clr[1], clr2[1], clr3[1]),
                    ScopeChecks.getCategoryOf(temperatureSensor),
                    Sensor.TYPE_AMBIENT_TEMPERATURE));
        }
        // Game rotation vector, geomagnetic rotation vector and rotation vector all use the
        // compass icon, so their color slots, 2, 3 and 15, are what set them apart.
        if (!grvSensor.isEmpty()) {
            Sensor gameRotationVector = ListUtils.first(grvSensor);
            sensors.add(new SensorItem(gameRotationVector.getName(),
                    SensorStrings.requireStringType(gameRotationVector.getName(), "sensor.name", gameRotationVector, "sensor.stringType"),
                    R.drawable.ic_compass,
                    new ColorSet(clr[2], clr2[2], clr3[2]),
                    ScopeChecks.getCategoryOf(gameRotationVector),
                    Sensor.TYPE_GAME_ROTATION_VECTOR));
        }
        if (!geoRVSensor.isEmpty()) {
            Sensor geoRVS = ListUtils.first(geoRVSensor);
            sensors.add(new SensorItem(geoRVS.getName(),
                    SensorStrings.requireStringType(geoRVS.getName(), "sensor.name", geoRVS, "sensor.stringType"),
                    R.drawable.ic_compass,
                    new ColorSet(clr[3], clr2[3], clr3[3]),
                    ScopeChecks.getCategoryOf(geoRVS),
                    Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR));
        }
        // Gravity takes slot 4.
        if (!gravSensor.isEmpty()) {
            Sensor gravitySensor = ListUtils.first(gravSensor);
            sensors.add(new SensorItem(gravitySensor.getName(),
                    SensorStrings.requireStringType(gravitySensor.getName(), "sensor.name", gravitySensor, "sensor.stringType"),
                    R.drawable.ic_gravity_24px,
                    new ColorSet(clr[4], clr2[4], clr3[4]),
                    ScopeChecks.getCategoryOf(gravitySensor),
                    Sensor.TYPE_GRAVITY));
        }
        // The calibrated and uncalibrated gyroscopes share one icon and differ only in color slots
        // 5 and 6 and in the type constant.
        if (!gyroSensor.isEmpty()) {
            Sensor gyroscope = ListUtils.first(gyroSensor);
            sensors.add(new SensorItem(gyroscope.getName(),
                    SensorStrings.requireStringType(gyroscope.getName(), "sensor.name", gyroscope, "sensor.stringType"),
                    R.drawable.ic_gyroscope_24px,
                    new ColorSet(clr[5], clr2[5], clr3[5]),
                    ScopeChecks.getCategoryOf(gyroscope),
                    Sensor.TYPE_GYROSCOPE));
        }
        if (!ugyroSensor.isEmpty()) {
            Sensor gyroscopeU = ListUtils.first(ugyroSensor);
            sensors.add(new SensorItem(gyroscopeU.getName(),
                    SensorStrings.requireStringType(gyroscopeU.getName(), "sensor.name", gyroscopeU, "sensor.stringType"),
                    R.drawable.ic_gyroscope_24px,
                    new ColorSet(clr[6], clr2[6], clr3[6]),
                    ScopeChecks.getCategoryOf(gyroscopeU),
                    Sensor.TYPE_GYROSCOPE_UNCALIBRATED));
        }
        // Light takes slot 7.
        if (!lightSensor.isEmpty()) {
            Sensor light = ListUtils.first(lightSensor);
            sensors.add(new SensorItem(light.getName(),
                    SensorStrings.requireStringType(light.getName(), "sensor.name", light, "sensor.stringType"),
                    R.drawable.ic_light_24px,
                    new ColorSet(clr[7], clr2[7], clr3[7]),
                    ScopeChecks.getCategoryOf(light),
                    Sensor.TYPE_LIGHT));
        }
        // Linear acceleration reuses the accelerometer icon, with its own slot 8.
        if (!linAccSensor.isEmpty()) {
            Sensor linearA = ListUtils.first(linAccSensor);
            sensors.add(new SensorItem(linearA.getName(),
                    SensorStrings.requireStringType(linearA.getName(), "sensor.name", linearA, "sensor.stringType"),
                    R.drawable.ic_accelerometer_24px,
                    new ColorSet(clr[8], clr2[8], clr3[8]),
                    ScopeChecks.getCategoryOf(linearA),
                    Sensor.TYPE_LINEAR_ACCELERATION));
        }
        // The calibrated and uncalibrated magnetometers share one icon and take adjacent slots 9
        // and 10.
        if (!magnSensor.isEmpty()) {
            Sensor magnetometer = ListUtils.first(magnSensor);
            sensors.add(new SensorItem(magnetometer.getName(),
                    SensorStrings.requireStringType(magnetometer.getName(), "sensor.name", magnetometer, "sensor.stringType"),
                    R.drawable.ic_magnetometer_24px,
                    new ColorSet(clr[9], clr2[9], clr3[9]),
                    ScopeChecks.getCategoryOf(magnetometer),
                    Sensor.TYPE_MAGNETIC_FIELD));
        }
        if (!umagnSensor.isEmpty()) {
            Sensor magnetometerU = ListUtils.first(umagnSensor);
            sensors.add(new SensorItem(magnetometerU.getName(),
                    SensorStrings.requireStringType(magnetometerU.getName(), "sensor.name", magnetometerU, "sensor.stringType"),
                    R.drawable.ic_magnetometer_24px,
                    new ColorSet(clr[10], clr2[10], clr3[10]),
                    ScopeChecks.getCategoryOf(magnetometerU),
                    Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED));
        }
        // Orientation takes slot 11 and is listed like any other available type.
        if (!ortSensor.isEmpty()) {
            Sensor orientation = ListUtils.first(ortSensor);
            sensors.add(new SensorItem(orientation.getName(),
                    SensorStrings.requireStringType(orientation.getName(), "sensor.name", orientation, "sensor.stringType"),
                    R.drawable.ic_orientation_24px,
                    new ColorSet(clr[11], clr2[11], clr3[11]),
                    ScopeChecks.getCategoryOf(orientation),
                    Sensor.TYPE_ORIENTATION));
        }
        // Pressure takes slot 12.
        if (!pressSensor.isEmpty()) {
            Sensor pressure = ListUtils.first(pressSensor);
            sensors.add(new SensorItem(pressure.getName(),
                    SensorStrings.requireStringType(pressure.getName(), "sensor.name", pressure, "sensor.stringType"),
                    R.drawable.ic_pressure_24px,
                    new ColorSet(clr[12], clr2[12], clr3[12]),
                    ScopeChecks.getCategoryOf(pressure),
                    Sensor.TYPE_PRESSURE));
        }
        // Proximity takes slot 13.
        if (!proxSensor.isEmpty()) {
            Sensor proximity = ListUtils.first(proxSensor);
            sensors.add(new SensorItem(proximity.getName(),
                    SensorStrings.requireStringType(proximity.getName(), "sensor.name", proximity, "sensor.stringType"),
                    R.drawable.ic_proximity_24px,
                    new ColorSet(clr[13], clr2[13], clr3[13]),
                    ScopeChecks.getCategoryOf(proximity),
                    Sensor.TYPE_PROXIMITY));
        }
        // Humidity takes slot 14, placed between proximity and rotation vector in the list.
        if (!humSensor.isEmpty()) {
            Sensor humidity = ListUtils.first(humSensor);
            sensors.add(new SensorItem(humidity.getName(),
                    SensorStrings.requireStringType(humidity.getName(), "sensor.name", humidity, "sensor.stringType"),
                    R.drawable.ic_humidity_24px,
                    new ColorSet(clr[14], clr2[14], clr3[14]),
                    ScopeChecks.getCategoryOf(humidity),
                    Sensor.TYPE_RELATIVE_HUMIDITY));
        }
        if (!rotVecSensor.isEmpty()) {
            Sensor rotationV = ListUtils.first(rotVecSensor);
            sensors.add(new SensorItem(rotationV.getName(),
                    SensorStrings.requireStringType(rotationV.getName(), "sensor.name", rotationV, "sensor.stringType"),
                    R.drawable.ic_compass,
                    new ColorSet(clr[15], clr2[15], clr3[15]),
                    ScopeChecks.getCategoryOf(rotationV),
                    Sensor.TYPE_ROTATION_VECTOR));
        }
        // Significant motion takes slot 16 and uses the move icon.
        if (!smotSensor.isEmpty()) {
            Sensor significantM = ListUtils.first(smotSensor);
            sensors.add(new SensorItem(significantM.getName(),
                    SensorStrings.requireStringType(significantM.getName(), "sensor.name", significantM, "sensor.stringType"),
                    R.drawable.ic_move_24px,
                    new ColorSet(clr[16], clr2[16], clr3[16]),
                    ScopeChecks.getCategoryOf(significantM),
                    Sensor.TYPE_SIGNIFICANT_MOTION));
        }
        // The step counter comes before the step detector here, although the detector is queried
        // first. Both use the same icon and take slots 17 and 18.
        if (!stepCountSensor.isEmpty()) {
            Sensor stepCount = ListUtils.first(stepCountSensor);
            sensors.add(new SensorItem(stepCount.getName(),
                    SensorStrings.requireStringType(stepCount.getName(), "sensor.name", stepCount, "sensor.stringType"),
                    R.drawable.ic_step_counter_24px,
                    new ColorSet(clr[17], clr2[17], clr3[17]),
                    ScopeChecks.getCategoryOf(stepCount),
                    Sensor.TYPE_STEP_COUNTER));
        }
        if (!stepDetSensor.isEmpty()) {
            Sensor stepDetector = ListUtils.first(stepDetSensor);
            sensors.add(new SensorItem(stepDetector.getName(),
                    SensorStrings.requireStringType(stepDetector.getName(), "sensor.name", stepDetector, "sensor.stringType"),
                    R.drawable.ic_step_counter_24px,
                    new ColorSet(clr[18], clr2[18], clr3[18]),
                    ScopeChecks.getCategoryOf(stepDetector),
                    Sensor.TYPE_STEP_DETECTOR));
        }
        // Heart rate is the last block and reads slot 19, the highest index used, so it fixes the
        // minimum length of all three color arrays at twenty.
        if (!heartRateSensor.isEmpty()) {
            Sensor heartRate = ListUtils.first(heartRateSensor);
            sensors.add(new SensorItem(heartRate.getName(),
                    SensorStrings.requireStringType(heartRate.getName(), "sensor.name", heartRate, "sensor.stringType"),
                    R.drawable.ic_heart_24px,
                    new ColorSet(clr[19], clr2[19], clr3[19]),
                    ScopeChecks.getCategoryOf(heartRate),
                    Sensor.TYPE_HEART_RATE));
        }
        // Publish the collected sensor items through the lazily created state.
        ((ValueStore) this.sensors.getValue()).setValue(sensors);
    }
}

package mapper

import android.hardware.Sensor
import com.dalbera.testy.data.SensorInfo

object SensorInfos {
    /** A sensor may name no vendor; the sheet then shows an empty one. */
    fun fromSensor(sensor: Sensor) = SensorInfo(
        vendor = sensor.vendor.orEmpty(),
        version = sensor.version,
        maxRange = sensor.maximumRange,
        resolution = sensor.resolution,
        power = sensor.power,
        minDelay = sensor.minDelay,
    )
}

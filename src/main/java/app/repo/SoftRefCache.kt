package app.repo

import android.hardware.SensorManager
import com.google.android.play.core.appupdate.i

/**
 * The sensors sheet's source: the resources provider and the SensorManager that
 * SensorsInfoCollector reads.
 */
class SoftRefCache {
    val resources: i
    val sensorManager: SensorManager

    constructor(resources: i, sensorManager: SensorManager) {
        this.resources = resources
        this.sensorManager = sensorManager
    }
}

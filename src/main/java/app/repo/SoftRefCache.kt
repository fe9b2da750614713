package app.repo

import android.hardware.SensorManager
import com.google.android.play.core.appupdate.i

/**
 * The sensors sheet's source: the resources provider and the SensorManager that
 * SensorsInfoCollector reads.
 */
class SoftRefCache {
    val source: Any
    val state: Any

    constructor(source: i, sensorManager: SensorManager) {
        this.source = source
        this.state = sensorManager
    }
}

package app.location

import android.location.Location
import app.device2.CurrentLocationCollector
import app.service.LocationUpdateService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Every location update from the client, until the collector stops. */
fun LocationUpdateService.currentLocationFlow(): Flow<Location> = callbackFlow {
    CurrentLocationCollector(this@currentLocationFlow).collect(this)
}

/*
 * Turns fused location updates into a producer channel. collect registers a listener that asks for
 * updates every 1000 ms on the main executor, then suspends until the channel closes and removes
 * the listener at that point.
 */
package app.device2

import android.annotation.SuppressLint
import android.location.Location
import app.service.LocationUpdateService
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class CurrentLocationCollector(private val holder: LocationUpdateService) {
    @SuppressLint("MissingPermission")
    suspend fun collect(scope: ProducerScope<Location>) {
        val request = LocationRequest.Builder(1000L).build()
        val callback = LocationResultCollector(scope)
        holder.client.requestLocationUpdates(request, holder.context.mainExecutor, callback)
        // Must be the last call: without it, collect would return at once and the listener would
        // never be removed.
        scope.awaitClose {
            holder.client.removeLocationUpdates(callback)
        }
    }

    private class LocationResultCollector(
        private val scope: ProducerScope<Location>,
    ) : LocationListener {
        override fun onLocationChanged(location: Location) {
            // The send runs in its own coroutine, since it can suspend and onLocationChanged
            // cannot.
            scope.launch {
                scope.channel.send(location)
            }
        }
    }
}

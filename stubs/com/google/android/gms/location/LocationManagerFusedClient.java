// Stand-in for Google Play services' fused location provider, a host program these machines lack (the real
// play-services-location library stays for its types): a FusedLocationProviderClient over Android's own
// LocationManager. The members the app calls do the work; the others throw.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class LocationManagerFusedClient implements FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    public LocationManagerFusedClient(Context context) {
        locationManager = context.getSystemService(LocationManager.class);
    }

    /** Updates from the GPS and network providers, at the request's interval, on the executor. */
    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationListener listener) {
        android.location.LocationListener platformListener = listener::onLocationChanged;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    // Only the request's interval reaches LocationManager, with a minimum distance
                    // of zero. Priority and the other LocationRequest fields are ignored, unlike
                    // the fused provider, which uses them.
                    locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, executor, platformListener);
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        listeners.put(listener, platformListener);
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            locationManager.removeUpdates(platformListener);
        }
        return Tasks.forResult(null);
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() { throw new UnsupportedOperationException(); }

    /**
     * Throws here. The Play services client instead returns a Task holding the last known
     * location, or null when there is none.
     */
    @Override
    public Task<Location> getLastLocation() { throw new UnsupportedOperationException(); }

    @Override
    public Task<Location> getLastLocation(LastLocationRequest request) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) { throw new UnsupportedOperationException(); }

    /**
     * Throws here. The Play services client instead returns a Task with the current
     * LocationAvailability.
     */
    @Override
    public Task<LocationAvailability> getLocationAvailability() { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> removeLocationUpdates(PendingIntent intent) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> flushLocations() { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> setMockMode(boolean mockMode) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> setMockLocation(Location location) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest request, Executor executor, DeviceOrientationListener listener) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest request, DeviceOrientationListener listener, Looper looper) { throw new UnsupportedOperationException(); }

    @Override
    public Task<Void> removeDeviceOrientationUpdates(DeviceOrientationListener listener) { throw new UnsupportedOperationException(); }
}

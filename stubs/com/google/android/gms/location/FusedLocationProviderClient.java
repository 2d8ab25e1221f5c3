// Stand-in (stubs/) for Google Play services' fused location client, served by Android's
// LocationManager: the provider follows the request's priority.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest fix any provider holds, or null. */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return new Task<>(best, null);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            int left = request.getNumUpdates();

            @Override
            public void onLocationChanged(Location location) {
                if (--left <= 0) removeLocationUpdates(callback);
                callback.onLocationResult(new LocationResult(location));
            }
        };
        listeners.put(callback, listener);
        // Only the request's priority, count and expiry are read, so its waitForAccurateLocation
        // has no effect here. In Play services, a high-accuracy request with that flag may hold
        // back the first low-accuracy fixes for a short time.
        manager.requestLocationUpdates(request.provider(), 0L, 0f, listener, looper);
        long expiration = request.getExpirationTime();
        if (expiration != Long.MAX_VALUE) {
            new Handler(looper).postDelayed(() -> {
                if (listeners.get(callback) == listener) removeLocationUpdates(callback);
            }, Math.max(0L, expiration - SystemClock.elapsedRealtime()));
        }
        return new Task<>(null, null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return new Task<>(null, null);
    }
}

/*
 * Turns the fused location callback API into a suspend call that returns a single location.
 */
package app.launcher

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Waits for the first fix [request] delivers; the updates end with it or when the caller is cancelled. */
suspend fun FusedLocationProviderClient.awaitLocationUpdate(request: LocationRequest): Location? =
    suspendCancellableCoroutine { continuation ->
        val callback = object : LocationCallback() {
            // The callback removes itself on the first result, so only one fix is taken. It
            // resumes only if the caller is still waiting, and lastLocation may be null.
            override fun onLocationResult(result: LocationResult) {
                removeLocationUpdates(this)
                if (continuation.isActive) continuation.resume(result.lastLocation)
            }
        }
        requestLocationUpdates(request, callback, Looper.getMainLooper())
        // If the caller is cancelled, the callback is unregistered, so no updates keep running.
        continuation.invokeOnCancellation { removeLocationUpdates(callback) }
    }

package app.launcher

import com.google.android.gms.location.FusedLocationProviderClient

/** The read [LocationAvailabilityListener] makes through [client] once a fix can be had: the last known location. */
class LocationAvailabilityCall(@Suppress("UNUSED_PARAMETER") client: LocationClient) : ApiCall.RemoteCall {
    override fun accept(fused: FusedLocationProviderClient, source: TaskSource) {
        fused.lastLocation.addOnSuccessListener { source.setResult(it) }
    }
}

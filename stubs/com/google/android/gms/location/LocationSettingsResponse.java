// Stand-in (stubs/) for Google Play services' answer to a satisfied location settings check.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
}

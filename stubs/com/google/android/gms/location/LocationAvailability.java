// Stand-in (stubs/) for Google Play services' location availability: a status below 1000 means a fix can be had.
package com.google.android.gms.location;

public final class LocationAvailability {
    public final int locationStatus;

    public LocationAvailability(int status) {
        this.locationStatus = status;
    }
}

// Stand-in (stubs/) for Google Play services' location request, in its deprecated setter form.
package com.google.android.gms.location;

import android.os.SystemClock;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private int numUpdates = Integer.MAX_VALUE;
    private long expirationTime = Long.MAX_VALUE;
    private boolean waitForAccurateLocation;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() { return priority; }
    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public int getNumUpdates() { return numUpdates; }
    public LocationRequest setNumUpdates(int numUpdates) { this.numUpdates = numUpdates; return this; }
    public long getExpirationTime() { return expirationTime; }
    public LocationRequest setExpirationTime(long elapsedRealtime) { expirationTime = elapsedRealtime; return this; }
    public boolean isWaitForAccurateLocation() { return waitForAccurateLocation; }
    public LocationRequest setWaitForAccurateLocation(boolean wait) { waitForAccurateLocation = wait; return this; }

    public LocationRequest setExpirationDuration(long millis) {
        long now = SystemClock.elapsedRealtime();
        expirationTime = millis > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + millis;
        return this;
    }

    /** The platform provider that serves this priority. */
    String provider() {
        return priority == PRIORITY_HIGH_ACCURACY ? "gps" : priority == PRIORITY_LOW_POWER ? "passive" : "network";
    }
}

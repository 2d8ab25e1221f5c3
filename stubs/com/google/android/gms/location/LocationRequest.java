// Stand-in (stubs/) for Google Play services' location request, in its deprecated setter form.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

public final class LocationRequest implements Parcelable {
    public static final Parcelable.Creator<LocationRequest> CREATOR = new Parcelable.Creator<LocationRequest>() {
        @Override public LocationRequest createFromParcel(Parcel p) {
            LocationRequest r = new LocationRequest();
            r.priority = p.readInt();
            r.numUpdates = p.readInt();
            r.expirationTime = p.readLong();
            r.waitForAccurateLocation = p.readInt() != 0;
            return r;
        }
        @Override public LocationRequest[] newArray(int n) { return new LocationRequest[n]; }
    };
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
    /**
     * Any int is kept here, whereas the library throws IllegalArgumentException for an unknown
     * priority; here such a value reaches provider() as "network".
     */
    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public int getNumUpdates() { return numUpdates; }
    /**
     * Zero or less is kept here, whereas the library throws; the client then still delivers one
     * fix before ending updates.
     */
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

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel p, int flags) {
        p.writeInt(priority);
        p.writeInt(numUpdates);
        p.writeLong(expirationTime);
        p.writeInt(waitForAccurateLocation ? 1 : 0);
    }
}

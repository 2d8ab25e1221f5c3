// Stand-in (stubs/) for Google Play services' call status: a status code that crosses a parcel.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    /** The call succeeded (code 0). */
    public static final Status RESULT_SUCCESS = new Status(0);
    /** The call failed inside the service (code 8). */
    public static final Status RESULT_INTERNAL_ERROR = new Status(8);
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override public Status createFromParcel(Parcel p) { return new Status(p.readInt()); }
        @Override public Status[] newArray(int n) { return new Status[n]; }
    };
    public final int statusCode;

    public Status(int statusCode) { this.statusCode = statusCode; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel p, int flags) { p.writeInt(statusCode); }
}

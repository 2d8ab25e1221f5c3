/*
 * Wraps a Play services Status so it can be returned as a Result and sent through a Parcel, with
 * CREATOR handling the reading side.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResult extends ParcelableBase implements Result {
    public static final Parcelable.Creator<StatusResult> CREATOR;
    public final Status status;

    static {
        CREATOR = new StatusResultCreator();
    }

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObjectHeader once the fields are
        // written, so the header can be completed around them.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The status is written as field id 1.
        ParcelWriter.writeParcelable(parcel, 1, this.status, flags, false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}

/*
 * Rebuilds a StatusResult from a parcel by reading tagged fields up to the object's end, keeping
 * field 1 as its Status and skipping all others.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/** Reads a StatusResult back from the fields StatusResult.writeToParcel writes. */
public final class StatusResultCreator implements Parcelable.Creator<StatusResult> {
    @Override
    public StatusResult createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header: header 0x00080001 is field 1.
            if ((header & 0xFFFF) == 1) status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
            else ParcelReader.skipField(parcel, header);
        }
        ParcelReader.checkAtEnd(parcel, end);
        // With no field 1 in the parcel, status stays null.
        return new StatusResult(status);
    }

    @Override
    public StatusResult[] newArray(int size) {
        return new StatusResult[size];
    }
}

/*
 * Rebuilds an ActivityResultData from a parcel of tagged fields that ends at a recorded position.
 * The fields are a result code, a status code and an optional Intent.
 */
package app.launcher;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads an ActivityResultData back from the fields its writeToParcel writes. */
public final class ActivityResultDataCreator implements Parcelable.Creator<ActivityResultData> {
    @Override
    public ActivityResultData createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        int resultCode = 0, statusCode = 0;
        Intent data = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header are the field id. Ids other than 1 to 3 are skipped,
            // so fields may arrive in any order, and absent ones keep 0 or null.
            switch (header & 0xFFFF) {
                case 1: resultCode = ParcelReader.readInt(parcel, header); break;
                case 2: statusCode = ParcelReader.readInt(parcel, header); break;
                case 3: data = ParcelReader.readParcelable(parcel, header, Intent.CREATOR); break;
                default: ParcelReader.skipField(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the recorded end.
        ParcelReader.checkAtEnd(parcel, end);
        return new ActivityResultData(resultCode, statusCode, data);
    }

    @Override
    public ActivityResultData[] newArray(int size) {
        return new ActivityResultData[size];
    }
}

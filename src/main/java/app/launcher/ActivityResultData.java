/*
 * Carries an activity's result code, a status code and an optional Intent, and writes them to a
 * Parcel as one header-framed object with numbered fields. CREATOR is the Parcelable.Creator used
 * on the reading side. getStatus turns the status code into a Status.
 */
package app.launcher;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ActivityResultData extends ParcelableBase implements Result {
    public static final Parcelable.Creator<ActivityResultData> CREATOR = new ActivityResultDataCreator();
    public final int resultCode;
    public int statusCode;
    public Intent data;

    public ActivityResultData() {
        super();
        // The default instance has result code 2, status 0 (so getStatus reports success) and no
        // Intent.
        this.resultCode = 2;
        this.statusCode = 0;
        this.data = null;
    }

    public ActivityResultData(int resultCode, int statusCode, Intent data) {
        super();
        this.resultCode = resultCode;
        this.statusCode = statusCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // Only zero counts as success; a status of 7, for example, gives RESULT_INTERNAL_ERROR.
        return statusCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_INTERNAL_ERROR;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position is kept so finishObjectHeader can close the object after all
        // three fields are written.
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each int field is preceded by a header with its field number and a length of 4, the size
        // of the int that follows.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.resultCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.statusCode);
        ParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}

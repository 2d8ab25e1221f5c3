/*
 * Carries an app's uid and package name across process boundaries as a Parcelable.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/** An app a location request is made for: its uid and package name. */
public final class ClientIdentityInfo implements Parcelable {
    public static final Parcelable.Creator<ClientIdentityInfo> CREATOR = new Parcelable.Creator<ClientIdentityInfo>() {
        @Override
        public ClientIdentityInfo createFromParcel(Parcel parcel) {
            // Reads uid and then package name, the same order writeToParcel writes them. Changing
            // one order without the other mixes up the fields.
            return new ClientIdentityInfo(parcel.readInt(), parcel.readString());
        }

        @Override
        public ClientIdentityInfo[] newArray(int size) {
            return new ClientIdentityInfo[size];
        }
    };
    public final int uid;
    public final String packageName;

    public ClientIdentityInfo(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(uid);
        parcel.writeString(packageName);
    }
}

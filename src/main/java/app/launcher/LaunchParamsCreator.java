/*
 * Rebuilds a LaunchParams from a parcel by reading tagged fields until the object's end position,
 * so the fields may come in any order and unknown ids are skipped. A field that never appears
 * keeps its default: a null label or binder, and false for each flag.
 */
package app.launcher;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads LaunchParams back from the fields its writeToParcel writes. */
public final class LaunchParamsCreator implements Parcelable.Creator<LaunchParams> {
    @Override
    public LaunchParams createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        String label = null;
        boolean enabled = false, visible = false, locked = false;
        IBinder contextBinder = null;
        // The low 16 bits of each header pick the field; for example, a header whose low bits are
        // 4 fills contextBinder, and the whole header is passed on to the matching reader.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (header & 0xFFFF) {
                case 1: label = ParcelReader.readString(parcel, header); break;
                case 2: enabled = ParcelReader.readBoolean(parcel, header); break;
                case 3: visible = ParcelReader.readBoolean(parcel, header); break;
                case 4: contextBinder = ParcelReader.readBinder(parcel, header); break;
                case 5: locked = ParcelReader.readBoolean(parcel, header); break;
                default: ParcelReader.skipField(parcel, header);
            }
        }
        ParcelReader.checkAtEnd(parcel, end);
        return new LaunchParams(label, enabled, visible, contextBinder, locked);
    }

    @Override
    public LaunchParams[] newArray(int size) {
        return new LaunchParams[size];
    }
}

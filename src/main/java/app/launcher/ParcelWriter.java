package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes a parcelable as id-tagged fields: each starts with an int header (size << 16 | id), or
 * for a large or not yet known size the id with 0xFFFF in the high half followed by an int size.
 * ParcelReader reads this back.
 */
public class ParcelWriter {
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size < 0xFFFF) {
            parcel.writeInt((size << 16) | id);
        } else {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        }
    }

    /** Starts a field whose size is written by finishObjectHeader; returns where its data starts. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A null value writes an empty field when writeNull is set, else nothing. */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginObjectHeader(parcel, id);
        value.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }
}

/*
 * Reads fields in the tagged layout ParcelWriter writes: each field header packs a size and an id,
 * and the caller passes the header it has already read. The length-prefixed readers note where the
 * field data starts and, after reading, jump to start plus size, so the next field begins at its
 * recorded offset whatever the value itself consumed. readObjectEnd and checkAtEnd bracket an
 * object so a read past its end is caught.
 */
package app.launcher;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Reads the id-tagged fields ParcelWriter writes; each read leaves the parcel after its field. */
public final class ParcelReader {
    public static int readSize(Parcel parcel, int header) {
        // A high half of all ones means the size follows as its own int; otherwise the high half
        // is the size, e.g. header 0x00080003 gives size 8.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /** Reads the object header; returns the position where the object ends. */
    public static int readObjectEnd(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        // The low half must be the fixed value 20293; anything else means the parcel is not
        // positioned at an object header.
        if ((header & 0xFFFF) != 20293) throw new BadParcelableException("Expected object header, got " + Integer.toHexString(header));
        return parcel.dataPosition() + size;
    }

    public static void checkAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) throw new BadParcelableException("Overread allowed size end=" + end);
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readInt(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    public static long readLong(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readLong();
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // A size of 0 is how ParcelWriter writes a null (writeNull header), so null comes back
        // without reading any data.
        if (size == 0) return null;
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        int start = parcel.dataPosition();
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> ArrayList<T> readTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) return null;
        int start = parcel.dataPosition();
        ArrayList<T> value = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(start + size);
        return value;
    }
}

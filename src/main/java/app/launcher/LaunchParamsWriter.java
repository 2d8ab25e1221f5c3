/*
 * A thin static front over ParcelWriter's header calls, plus writers that frame one string or
 * binder field as an object.
 */
package app.launcher;

import android.os.IBinder;
import android.os.Parcel;

/** ParcelWriter under the names LaunchParams writes with, plus its string and binder fields. */
public final class LaunchParamsWriter extends ParcelWriter {
    public static int beginHeader(Parcel parcel, int id) {
        return beginObjectHeader(parcel, id);
    }

    public static void endHeader(Parcel parcel, int start) {
        finishObjectHeader(parcel, start);
    }

    public static void writeFieldHeader(Parcel parcel, int id, int size) {
        writeHeader(parcel, id, size);
    }

    /**
     * A null value writes a zero-size header only when writeNull is set and otherwise writes
     * nothing, so the reader leaves that field at its default. A non-null value is written between
     * beginObjectHeader and finishObjectHeader, and the start position from the first call is
     * handed to the second.
     */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }

    public static void writeObject(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (value == null) {
            if (writeNull) writeHeader(parcel, id, 0);
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeStrongBinder(value);
        finishObjectHeader(parcel, start);
    }
}

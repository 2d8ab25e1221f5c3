package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Position just past this object; fields are read until it is reached.
        int end = ParcelReader.readObjectEnd(parcel);
        // Defaults below apply to any field absent from the parcel. The client list falls back to
        // DEFAULT_CLIENTS and field14 to Long.MAX_VALUE.
        List<ClientIdentityInfo> list = InternalLocationRequest.DEFAULT_CLIENTS;
        String field6 = null;
        String field10 = null;
        String field13 = null;
        LocationRequest locationRequest = null;
        boolean field7 = false;
        boolean field8 = false;
        boolean field9 = false;
        boolean field11 = false;
        boolean field12 = false;
        long field14 = Long.MAX_VALUE;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (65535 & header) {
                case 1:
                    locationRequest = ParcelReader.readParcelable(parcel, header, LocationRequest.CREATOR);
                    break;
                case 5:
                    list = ParcelReader.readTypedList(parcel, header, ClientIdentityInfo.CREATOR);
                    break;
                case 6:
                    field6 = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    field7 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    field8 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    field9 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    field10 = ParcelReader.readString(parcel, header);
                    break;
                case 11:
                    field11 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 12:
                    field12 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    field13 = ParcelReader.readString(parcel, header);
                    break;
                case 14:
                    field14 = ParcelReader.readLong(parcel, header);
                    break;
                // Unknown ids, including 2 to 4, are skipped rather than failing, so extra fields
                // are tolerated.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end.
        ParcelReader.checkAtEnd(parcel, end);
        return new InternalLocationRequest(locationRequest, list, field6, field7, field8, field9, field10, field11, field12, field13, field14);
    }

    @Override
    public final Object[] newArray(int i) {
        return new InternalLocationRequest[i];
    }
}

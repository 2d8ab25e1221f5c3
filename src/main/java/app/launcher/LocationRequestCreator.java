/*
 * Rebuilds an InternalLocationRequest from a parcel by reading tagged fields up to an end offset
 * and filling locals by field id. It then hands the locals to the constructor in that
 * constructor's own argument order. newArray supplies typed arrays to the Parcelable machinery.
 */
package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // This is the position where this object's data stops, and checkAtEnd verifies it below.
        int end = ParcelReader.readObjectEnd(parcel);
        // Defaults below apply to any field absent from the parcel. The client list falls back to
        // DEFAULT_CLIENTS and maxUpdateAgeMillis to Long.MAX_VALUE.
        List<ClientIdentityInfo> clients = InternalLocationRequest.DEFAULT_CLIENTS;
        String tag = null;
        String moduleId = null;
        String contextAttributionTag = null;
        LocationRequest locationRequest = null;
        boolean hideFromAppOps = false;
        boolean forceCoarseLocation = false;
        boolean exemptFromBackgroundThrottle = false;
        boolean bypass = false;
        boolean waitForAccurateLocation = false;
        long maxUpdateAgeMillis = Long.MAX_VALUE;
        // Fields may arrive in any order. If an id appears twice, the later value overwrites the
        // earlier one.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (65535 & header) {
                case 1:
                    // This stays null when field 1 is absent, and nothing here rejects that.
                    locationRequest = ParcelReader.readParcelable(parcel, header, LocationRequest.CREATOR);
                    break;
                case 5:
                    // Field 5 replaces the default list outright rather than adding to it.
                    clients = ParcelReader.readTypedList(parcel, header, ClientIdentityInfo.CREATOR);
                    break;
                case 6:
                    tag = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    hideFromAppOps = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    forceCoarseLocation = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    exemptFromBackgroundThrottle = ParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    moduleId = ParcelReader.readString(parcel, header);
                    break;
                case 11:
                    bypass = ParcelReader.readBoolean(parcel, header);
                    break;
                case 12:
                    waitForAccurateLocation = ParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    contextAttributionTag = ParcelReader.readString(parcel, header);
                    break;
                case 14:
                    maxUpdateAgeMillis = ParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Ids without a case, such as 0, 2 to 4 or anything above 14, are skipped by
                    // using their header, so the next readInt starts at the following header.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // This checks that the loop stopped exactly at end before the object is built.
        ParcelReader.checkAtEnd(parcel, end);
        // The argument order differs from the id order: moduleId sits between
        // exemptFromBackgroundThrottle and bypass. Keep this call in step with the constructor
        // when adding a field.
        return new InternalLocationRequest(locationRequest, clients, tag, hideFromAppOps, forceCoarseLocation, exemptFromBackgroundThrottle, moduleId, bypass, waitForAccurateLocation, contextAttributionTag, maxUpdateAgeMillis);
    }

    @Override
    public final Object[] newArray(int size) {
        // Each slot starts as null, and a size of 0 gives an empty array.
        return new InternalLocationRequest[size];
    }
}

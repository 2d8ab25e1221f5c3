package app.launcher;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LaunchParams extends ParcelableBase {
    public static final Parcelable.Creator<LaunchParams> CREATOR = new LaunchParamsCreator();
    public final String label;
    public final boolean enabled;
    public final boolean visible;
    public final Context context;
    public final boolean locked;

    public LaunchParams(String label, boolean enabled, boolean visible, IBinder binder, boolean locked) {
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        // The context arrives wrapped in a binder and is unwrapped here; writeToParcel wraps it
        // again.
        this.context = (Context) ObjectWrapper.unwrap(ObjectWrapperStub.Companion.asInterface(binder));
        this.locked = locked;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i2;
        // Every field is written between beginHeader and endHeader, which takes the position
        // returned here.
        int i3 = LaunchParamsWriter.beginHeader(parcel, 20293);
        boolean z = true;
        LaunchParamsWriter.writeString(parcel, 1, this.label, false);
        if (this.enabled) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        // Booleans go out as a field header of size 4 followed by an int: 1 for true, 0 for false.
        LaunchParamsWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(i2);
        if (!this.visible) {
            z = false;
        }
        LaunchParamsWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(z ? 1 : 0);
        final ObjectWrapper<Context> wrapper = new ObjectWrapper<>(this.context);
        LaunchParamsWriter.writeObject(parcel, 4, wrapper, false);
        LaunchParamsWriter.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(this.locked ? 1 : 0);
        LaunchParamsWriter.endHeader(parcel, i3);
    }
}

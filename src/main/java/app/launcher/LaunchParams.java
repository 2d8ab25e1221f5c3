/*
 * Parcelable that holds a label, three flags and a Context. The Context arrives as an IBinder and
 * is unwrapped through ObjectWrapper on construction. writeToParcel writes numbered fields between
 * beginHeader and endHeader: 1 label, 2 enabled, 3 visible, 4 wrapped context, 5 locked.
 */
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
        this.context = (Context) ObjectWrapper.unwrap(ObjectWrapperStub.Companion.asInterface(binder));
        this.locked = locked;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int enabledValue;
        // The returned position must be handed to endHeader only after every field is written, so
        // the block encloses all five fields.
        int headerPosition = LaunchParamsWriter.beginHeader(parcel, 20293);
        boolean visibleValue = true;
        LaunchParamsWriter.writeString(parcel, 1, this.label, false);
        if (this.enabled) {
            enabledValue = 1;
        } else {
            enabledValue = 0;
        }
        // Each boolean is written as a field header followed by an int of 1 or 0. For example,
        // enabled true writes header 2, then 1.
        LaunchParamsWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(enabledValue);
        // visibleValue starts true and is cleared here, so it always equals visible.
        if (!this.visible) {
            visibleValue = false;
        }
        LaunchParamsWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(visibleValue ? 1 : 0);
        final ObjectWrapper<Context> wrapper = new ObjectWrapper<>(this.context);
        LaunchParamsWriter.writeObject(parcel, 4, wrapper, false);
        LaunchParamsWriter.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(this.locked ? 1 : 0);
        LaunchParamsWriter.endHeader(parcel, headerPosition);
    }
}

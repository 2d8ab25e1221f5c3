/*
 * Configures a content dialog builder for a location lookup: invoking it sets a message and a
 * loading layout, and installs a LocationDialogContent built from this action as the content
 * listener.
 */
package app.launcher;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LocationDialogAction extends Lambda<Unit> implements Function1<ContentDialog.Builder, Unit> {
    public final boolean automatic;
    /**
     * Held weakly, so a pending dialog does not keep the activity from being collected.
     */
    public final WeakReference<BaseLauncherActivity> activityRef;
    public final b.WeatherManager owner;

    public LocationDialogAction(b.WeatherManager owner, WeakReference<BaseLauncherActivity> activityRef, boolean automatic) {
        // Arity 1 matches Function1, since invoke takes one builder argument.
        super(1);
        this.owner = owner;
        this.activityRef = activityRef;
        this.automatic = automatic;
    }

    @Override
    public Unit invoke(ContentDialog.Builder builder) {
        builder.setMessage(dralalio.launcher.R.string.weather_location_automatic);
        // The content gets this action, so the owner, activity reference and flag are reachable
        // from the listener.
        LocationDialogContent content = new LocationDialogContent(this);
        builder.layoutRes = dralalio.launcher.R.layout.dialog_content_loading_location;
        builder.contentListener = content;
        return Unit.INSTANCE;
    }
}

package app.launcher;

import java.lang.ref.WeakReference;

public final class LocationDialogAction extends LazyTask implements SettingsAction {
    public final boolean automatic;
    public final WeakReference<BaseLauncherActivity> dialogReference;
    public final b.WeatherManager owner;

    public LocationDialogAction(b.WeatherManager owner, WeakReference<BaseLauncherActivity> weakReference, boolean automatic) {
        super(1);
        this.owner = owner;
        this.dialogReference = weakReference;
        this.automatic = automatic;
    }

    @Override
    public Object onExecute(Object payload) {
        ConfirmationDialog.Builder builder = (ConfirmationDialog.Builder) payload;
        builder.setTitle(dralalio.launcher.R.string.weather_location_automatic);
        WeatherHost host = new WeatherHost(this);
        builder.contentLayout = dralalio.launcher.R.layout.dialog_content_loading_location;
        builder.contentBinder = host;
        return ActionResult.CONTINUE;
    }
}

package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system's home-app settings, where the user picks the default launcher. */
public final class SettingsLauncher {
    public final AppComponent component;
    public final Context context;

    public SettingsLauncher(AppComponent component) {
        this.component = component;
        this.context = component.context;
    }

    public final void launch(boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Mask bit 1 gives newTask its default, true: the caller may not be an activity.
    public static void launch$default(SettingsLauncher launcher, boolean newTask, int mask) {
        launcher.launch((mask & 1) != 0 || newTask);
    }
}

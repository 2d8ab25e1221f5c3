package app.launcher;

import android.os.Build;

/** Whether the system has the per-app usage screen (Settings.ACTION_APP_USAGE_SETTINGS, API 28). */
public final class UsageConfig {
    public static final boolean usageEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
}

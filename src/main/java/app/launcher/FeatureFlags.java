package app.launcher;

/** Features the remote configuration switches on or off. */
public final class FeatureFlags {
    /** Adaptive icons exist (Android 8), so other packages' adaptive icons can be flattened. */
    public static final boolean adaptiveIconsEnabled = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    /** LauncherApps serves app shortcuts (Android 7.1). */
    public static final boolean shortcutsEnabled = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1;

    /** The system navigates by gestures (navigation mode 2, Android 10), so the gesture help applies. */
    public static final boolean gestureNavigationEnabled = navigationMode() == 2;

    private static int navigationMode() {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier("config_navBarInteractionMode", "integer", "android");
        return id == 0 ? 0 : res.getInteger(id);
    }

    private FeatureFlags() {
    }

    /** The flag's value, or null where the remote configuration does not set it. */
    public static Boolean getFlag(String name) {
        RemoteConfig config = RemoteConfig.current;
        return config == null ? null : config.getBoolean(name);
    }
}

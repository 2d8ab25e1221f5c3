package app.launcher;

/** Features the remote configuration switches on or off. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** The flag's value, or null where the remote configuration does not set it. */
    public static Boolean getFlag(String name) {
        RemoteConfig config = RemoteConfig.current;
        return config == null ? null : config.getBoolean(name);
    }
}

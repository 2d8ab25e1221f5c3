package app.launcher;

/** Hands out the shared components of a host. */
public interface ComponentServices {
    ConfigComponent getConfig();

    SettingsComponent getSettings();

    LifecycleComponent getLifecycleScope();
}

package app.launcher;

/** Told when the rows behind a ProviderSettingsCache change. */
public interface SettingsListener {
    void onSettingsChanged();
}

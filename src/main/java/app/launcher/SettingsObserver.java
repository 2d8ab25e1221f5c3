package app.launcher;

import android.database.ContentObserver;

/** Drops the cached rows of a ProviderSettingsCache when its provider changes, and tells its listeners. */
public final class SettingsObserver extends ContentObserver {
    public final ProviderSettingsCache settings;

    public SettingsObserver(ProviderSettingsCache settings) {
        super(null);
        this.settings = settings;
    }

    @Override
    public void onChange(boolean selfChange) {
        synchronized (settings.lock) {
            settings.cache = null;
        }
        synchronized (settings) {
            for (SettingsListener listener : settings.listeners) listener.onSettingsChanged();
        }
    }
}

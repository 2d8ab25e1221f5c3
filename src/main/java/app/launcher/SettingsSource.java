package app.launcher;

/** A source of settings values by key. */
public interface SettingsSource {
    /** The value stored under key, or null. */
    Object getString(String key);
}

package app.launcher;

/** A source of settings values by key. */
public interface Settings2 {
    /** The value stored under key, or null. */
    Object getString(String key);
}

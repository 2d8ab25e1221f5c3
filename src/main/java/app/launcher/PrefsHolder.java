package app.launcher;

import android.content.SharedPreferences;

/** Preferences written under a lock, so that writers do not interleave. */
public final class PrefsHolder {
    public final Object lock = new Object();
    public final SharedPreferences prefs;

    public PrefsHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}

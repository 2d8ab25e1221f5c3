package app.launcher;

import android.os.Binder;

/** Runs a settings query as this app rather than as a binder caller. */
public final class SettingsLoader {
    public static Object load(SettingsQuery query) {
        long identity = Binder.clearCallingIdentity();
        try {
            return query.get();
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
    }
}

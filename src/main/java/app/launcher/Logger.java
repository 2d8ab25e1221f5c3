package app.launcher;

import android.util.Log;

/** The program's error log: what went wrong, with its stack trace, written to the system log. */
public final class Logger {
    private static final String TAG = "Launcher";

    private Logger() {
    }

    /** Reports a caught failure, with an optional message. */
    public static void report(Throwable throwable, String message) {
        Log.e(TAG, message == null ? String.valueOf(throwable.getMessage()) : message, throwable);
    }

    public static void log(Throwable throwable) {
        report(throwable, null);
    }
}

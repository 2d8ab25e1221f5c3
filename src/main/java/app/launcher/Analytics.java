package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

/**
 * The program's usage analytics. No analytics service can be had here, so each event is written
 * to the system log, under this install's analytics id.
 */
public final class Analytics {
    /** Until when "open_action" is not logged again. */
    public long nextOpenActionLog;
    private final SharedPreferences prefs;

    public Analytics(Context context) {
        prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }

    public void logEvent(String name, Bundle params) {
        Log.i("Analytics", fetchLabel() + " " + name + (params == null ? "" : " " + params));
    }

    /** The form with Kotlin's default parameters: mask bit 2 leaves them out. */
    public static void logEvent(Analytics analytics, String name, Bundle params, int mask) {
        analytics.logEvent(name, (mask & 2) != 0 ? null : params);
    }

    /** This install's analytics id, made on first use. */
    public String fetchLabel() {
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}

package app.launcher;

import android.os.Build;

/** Switches of the notification debug output: the ranking fields it prints need API 26, the user sentiment API 29. */
public final class DebugFlags {
    /** The tiles' debug tap; off outside a debug session. */
    public static boolean enabled = false;
    public static final boolean rankingDetails = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean sentiment = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
}

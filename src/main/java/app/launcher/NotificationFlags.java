package app.launcher;

import android.os.Build;

/** What the platform's notifications carry, by API level. */
public final class NotificationFlags {
    /** Before API 24: no wearable or car extras read here, no summary text, no messaging-style messages. */
    public static final boolean isLegacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    /** Small and large icons as Icon objects (API 23). */
    public static final boolean iconsSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** Inline reply and the senders' icons (API 24). */
    public static final boolean replyEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    /** The system's suggested actions and replies in the ranking (API 29). */
    public static final boolean actionsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
}

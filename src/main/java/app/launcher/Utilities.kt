package app.launcher

import android.os.Build

/** What the device's Android version offers. */
object Utilities {
    /** Notification.getLargeIcon (API 23). */
    @JvmField val supportsLargeIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    @JvmField val ATLEAST_Q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

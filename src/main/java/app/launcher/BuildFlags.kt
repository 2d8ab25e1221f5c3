package app.launcher

import android.os.Build

/** What the running platform's ApplicationInfo offers. */
object BuildFlags {
    /** ApplicationInfo.category, from API 26. */
    @JvmField val hasAppCategories = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** ApplicationInfo flag 0x40000000 (FLAG_SUSPENDED), from API 24. */
    @JvmField val hasSuspendedFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}

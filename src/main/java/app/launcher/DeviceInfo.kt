package app.launcher

import android.os.Build

/** The platform levels the weather's location code branches on. */
object DeviceInfo {
    @JvmField val isAtLeastN = Build.VERSION.SDK_INT >= 24
    @JvmField val isAtLeastP = Build.VERSION.SDK_INT >= 28
}

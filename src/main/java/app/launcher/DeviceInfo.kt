package app.launcher

import android.os.Build

/** The platform levels the weather's location code branches on. */
object DeviceInfo {
    @JvmField val isAtLeastN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    @JvmField val isAtLeastP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}

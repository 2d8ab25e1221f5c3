package app.launcher

import android.os.Build

/** The platform levels the shortcut code branches on. */
object SdkVersions {
    @JvmField val atLeastM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    @JvmField val atLeastNMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
    @JvmField val atLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}

package app.launcher

import android.os.Build

/** What the device supports, as the settings screens ask. */
object DeviceSupport {
    /** Icon shapes apply to adaptive icons, which came with Android 8.0. */
    @JvmField val iconShapeEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** WallpaperManager.isSetWallpaperAllowed came with Android 7.0. */
    @JvmField val wallpaperSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}

package app.launcher

import android.os.Build

/** Whether AudioManager lists the output devices (API 23), which the media suggestion reads. */
object AudioSupport {
    @JvmField val ENABLED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

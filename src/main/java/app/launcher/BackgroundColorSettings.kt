package app.launcher

import android.app.Activity
import android.content.Intent

/** Holds the listeners the activities tell of permission and activity results. */
class BackgroundColorSettings {
    @JvmField val listeners = ArrayList<PermissionListener>()
    /** The chosen background colour; every activity's window shows it (WindowBackgroundBinder). */
    @JvmField val state = androidx.lifecycle.MutableLiveData<Int>()
    /** The status bar state the home screen's edge gesture asks for. */
    @JvmField val statusBar = StatusBar()

    interface PermissionListener {
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean
        fun onPermissionResult(activity: Activity, requestCode: Int, permission: String, granted: Boolean): Boolean
    }
}

package app.launcher

import android.app.Activity
import android.content.Intent

/** Holds the listeners the activities tell of permission and activity results. */
class BackgroundColorSettings {
    @JvmField val listeners = ArrayList<PermissionListener>()

    interface PermissionListener {
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean
        fun onPermissionResult(activity: Activity, requestCode: Int, permission: String, granted: Boolean): Boolean
    }
}

package app.launcher

import android.app.Activity
import android.content.Intent

/** Hands HomeActivity's activity and permission results (it listens on [BackgroundColorSettings]) to the parts that asked for them. */
class HomeActivityHub(settings: BackgroundColorSettings) : BackgroundColorSettings.PermissionListener {
    init { settings.listeners.add(this) }

    /** Each returns true when it consumed the result. */
    interface PermissionListener {
        fun onPermissionRequestResult(activity: Activity, requestCode: Int, permissions: String, isGranted: Boolean): Boolean
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }

    @JvmField val permissionListeners = ArrayList<PermissionListener>()

    /** The parts told when shortcut access may have begun and when start-up stops. */
    class Lifecycle { @JvmField val listeners = ArrayList<ShortcutInitListener>() }
    @JvmField val lifecycle = Lifecycle()

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
        permissionListeners.any { it.onActivityResult(activity, requestCode, resultCode, data) }

    override fun onPermissionResult(activity: Activity, requestCode: Int, permission: String, isGranted: Boolean) =
        permissionListeners.any { it.onPermissionRequestResult(activity, requestCode, permission, isGranted) }
}

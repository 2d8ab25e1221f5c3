/*
 * Tracks the resumed activity through lifecycle callbacks and suspends requestPermission callers
 * until onPermissionResult, registered as a listener of the background-color settings, delivers
 * the answer. Waiters are keyed by permission name, so one caller waits per permission.
 */
package app.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Asks the resumed activity for a runtime permission and resumes the caller with the answer. */
class PermissionBridge(@JvmField val component: AppComponent) : BackgroundColorSettings.PermissionListener, Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so remembering the last resumed activity does not keep it in memory.
     */
    private var resumed = WeakReference<Activity>(null)
    private val waiting = HashMap<String, Continuation<PermissionResult>>()

    init {
        component.app.registerActivityLifecycleCallbacks(this)
        component.backgroundColorSettings.listeners.add(this)
    }

    /** Without a resumed activity to ask, the answer is DENIED. */
    suspend fun requestPermission(permission: String): PermissionResult = suspendCancellableCoroutine { cont ->
        val activity = resumed.get()
        if (activity == null) cont.resume(PermissionResult.DENIED)
        else {
            // A second request for the same permission replaces the first waiter, which is resumed
            // with DENIED so it does not hang.
            waiting.put(permission, cont)?.resume(PermissionResult.DENIED)
            // A cancelled caller leaves the map, so a late answer finds no waiter.
            cont.invokeOnCancellation { waiting.remove(permission) }
            activity.requestPermissions(arrayOf(permission), REQUEST_CODE)
        }
    }

    override fun onPermissionResult(activity: Activity, requestCode: Int, permission: String, granted: Boolean): Boolean {
        // Answers with another request code, or for a permission nobody waits on, return false and
        // are left to other listeners.
        if (requestCode != REQUEST_CODE) return false
        val cont = waiting.remove(permission) ?: return false
        cont.resume(if (granted) PermissionResult.GRANTED else PermissionResult.DENIED)
        return true
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) = false
    override fun onActivityResumed(activity: Activity) { resumed = WeakReference(activity) }
    /**
     * Only that same activity clears it: a pause arriving after another activity resumed keeps the
     * newer one.
     */
    override fun onActivityPaused(activity: Activity) { if (resumed.get() === activity) resumed.clear() }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object { private const val REQUEST_CODE = 4711 }
}

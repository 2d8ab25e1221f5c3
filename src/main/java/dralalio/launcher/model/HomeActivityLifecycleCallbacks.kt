package dralalio.launcher.model

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.launcher.LauncherObserver

/** Tells the observers when HomeActivity is resumed and when it stops. */
class HomeActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    @JvmField val observers = ArrayList<LauncherObserver>()

    // By name, so that the Application does not depend on the home screen's classes.
    private fun isHome(activity: Activity) = activity.javaClass.name == "dralalio.launcher.ui.HomeActivity"

    // Copies, since an observer may remove itself while it is told.
    override fun onActivityResumed(activity: Activity) {
        if (isHome(activity)) ArrayList(observers).forEach { it.onTick(System.currentTimeMillis()) }
    }

    override fun onActivityStopped(activity: Activity) {
        if (isHome(activity)) ArrayList(observers).forEach { it.onStop() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

package app.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import java.lang.ref.WeakReference

/** The resumed activity, held weakly: [readyCallbacks] run on it, and [startActivity] starts from it. */
class ActivityHolder(private val app: Application) : Application.ActivityLifecycleCallbacks {
    internal var resumed: WeakReference<Activity>? = null

    /** The one queue of actions run with the resumed activity. */
    @JvmField val readyCallbacks = ActionQueue(this)

    /** Starts [intent] through a chooser titled [titleRes], from the resumed activity or else as a new task. */
    fun startActivity(intent: Intent, @StringRes titleRes: Int) {
        val activity = resumed?.get()
        val context = activity ?: app
        val chooser = Intent.createChooser(intent, context.getText(titleRes))
        if (activity == null) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

package app.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/** The resumed activity, held weakly: [readyCallbacks] run on it (at once, or when the next one resumes), and [startActivity] starts from it. */
class ActivityHolder(private val app: Application) : Application.ActivityLifecycleCallbacks {
    private var resumed: WeakReference<Activity>? = null

    inner class ReadyCallbacks {
        /** Set while a callback waits for an activity. */
        @JvmField val pending = AtomicBoolean(false)
        private val queue = ArrayList<(WeakReference<Activity>) -> Unit>()

        fun enqueue(callback: (WeakReference<Activity>) -> Unit) {
            queue += callback
            resumed?.let { run(it) }
        }

        internal fun run(activity: WeakReference<Activity>) {
            pending.set(false)
            val callbacks = queue.toList()
            queue.clear()
            callbacks.forEach { it(activity) }
        }
    }

    @JvmField val readyCallbacks = ReadyCallbacks()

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
        WeakReference(activity).let { resumed = it; readyCallbacks.run(it) }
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

package app.launcher

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/** Actions run with the resumed launcher activity: at once while one is resumed, else when the next one resumes. */
class ActionQueue(private val holder: ActivityHolder) {
    /** Set while an action waits for an activity. */
    @JvmField val pending = AtomicBoolean(false)
    private val queue = ArrayList<(WeakReference<out Activity>) -> Unit>()

    fun enqueue(action: (WeakReference<out Activity>) -> Unit) {
        queue += action
        holder.resumed?.let { run(it) }
    }

    /** Runs the waiting actions with [activity], which has just resumed (BaseLauncherActivity.onResume). */
    fun run(activity: WeakReference<out Activity>) {
        pending.set(false)
        val actions = queue.toList()
        queue.clear()
        actions.forEach { it(activity) }
    }
}

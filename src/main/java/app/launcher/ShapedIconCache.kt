package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The icons stored already shaped (the apps table's rendered icons); cleared when the shape or pack changes. */
object ShapedIconCache {
    /** The last clearing started, which a reload waits for. */
    @Volatile var pending: Job? = null

    fun clear(host: AppComponent): Job =
        host.launch(Dispatchers.IO) { host.database.dao().clearIcons() }.also { pending = it }
}

package app.launcher

import java.util.concurrent.CopyOnWriteArrayList

/** Tells its listeners of each batch of app-list changes. */
class SyncHub {
    @JvmField val listeners = CopyOnWriteArrayList<SyncListener>()

    fun publish(installed: List<LauncherItem>, updated: List<LauncherItem>, removed: List<LauncherItem>) =
        listeners.forEach { it.onBatch(installed, updated, removed) }
}

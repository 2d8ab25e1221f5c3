package app.launcher

/** Told of each batch of app-list changes: the items installed, updated and removed. */
interface SyncListener {
    fun onBatch(installed: List<LauncherItem>, updated: List<LauncherItem>, removed: List<LauncherItem>)
}

package app.launcher

/** The module's SyncWatcher: the component's. */
object SyncWatcherProvider : ComponentPart({ it.syncWatcher })

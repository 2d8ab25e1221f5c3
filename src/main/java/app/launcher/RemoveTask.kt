package app.launcher

/** Reloads the removed packages: the app model then adds, drops or replaces their apps. */
class RemoveTask(host: AppComponent, list: List<ChangeItem>) : PackageChangeTask(host, host.syncWatcher.monitor, list)

package app.launcher

/** Reloads the updated packages: the app model then adds, drops or replaces their apps. */
class UpdateTask(host: AppComponent, list: List<ChangeItem>) : PackageChangeTask(host, host.syncWatcher.monitor, list)

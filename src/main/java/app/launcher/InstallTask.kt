package app.launcher

/** Reloads the installed packages: the app model then adds, drops or replaces their apps. */
class InstallTask(host: AppComponent, list: List<ChangeItem>) : PackageChangeTask(host, host.syncWatcher.monitor, list)

package app.launcher

/** Reloads every app of every profile. */
class InitialSyncTask(host: AppComponent, monitor: LauncherAppsMonitor) : PackageChangeTask(host, monitor, null)

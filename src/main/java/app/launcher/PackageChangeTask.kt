package app.launcher

import kotlinx.coroutines.launch

/** Reloads the changed packages' apps into the app model, which publishes the change. */
open class PackageChangeTask(host: AppComponent, monitor: LauncherAppsMonitor, list: List<ChangeItem>?) {
    init {
        host.launch { host.appModel.reload(list) }
    }
}

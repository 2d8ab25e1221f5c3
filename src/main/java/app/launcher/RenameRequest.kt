package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Gives an app a label of the user's own (kept over the app's through flag 32 of its row), or with a
 * null label gives it back the app's own; then reloads the app's package so the lists show it.
 */
class RenameRequest(host: LauncherHost, item: LauncherItem, label: String?) {
    init {
        val component = host.appComponent
        val app = (item as? EditableDetailsItem)?.appInfo
        if (app != null) component.launch {
            val serial = component.userCache.getSerialNumber(app.user)
            withContext(Dispatchers.IO) {
                val dao = component.database.dao()
                if (label == null) dao.clearLabel(app.packageName(), app.className(), serial)
                else dao.setLabel(app.packageName(), app.className(), serial, label, LabelTruncator(component).truncate(label))
            }
            val monitor = component.syncWatcher.monitor
            monitor.dispatch(ChangeItem(app.packageName(), serial), LauncherAppsMonitor.ChangeKind.NEW)
        }
    }
}

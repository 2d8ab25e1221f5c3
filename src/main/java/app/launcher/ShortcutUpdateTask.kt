package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * On creation, brings the stored shortcuts named by [changes] (ShortcutKeys from ShortcutSyncer,
 * ChangeItems of packages from LauncherAppsMonitor) in line with the system: a shortcut the system
 * no longer reports is deleted, the others take the system's flag bits. Both callers pass
 * (false, true) for the last two arguments, which change nothing here.
 */
class ShortcutUpdateTask(host: AppComponent, monitor: LauncherAppsMonitor, changes: List<Any>, unused1: Boolean, unused2: Boolean) {
    init {
        host.launch {
            withContext(Dispatchers.IO) {
                val dao = host.database.shortcutDao()
                val rows = changes.flatMap {
                    when (it) {
                        is ShortcutKey -> dao.findAll(it.id, it.userId)
                        is ChangeItem -> dao.findByPackage(it.packageName, it.userSerial)
                        else -> emptyList()
                    }
                }
                for (row in rows.distinctBy { it.id }) {
                    val user = host.userCache.getUserForSerial(row.rawId)
                    val current = user?.let { monitor.queryShortcut(row.packageName, it, row.shortcutId) }
                    if (current == null) {
                        dao.delete(row)
                    } else if (current.flags() != row.flags()) {
                        row.flags = (row.flags and 0x3E.inv()) or current.flags()
                        dao.update(row)
                    }
                }
            }
        }
    }
}

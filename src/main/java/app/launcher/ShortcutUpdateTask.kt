package app.launcher

import kotlinx.coroutines.launch

/**
 * On creation, brings the stored shortcuts named by [changes] (ShortcutKeys from ShortcutSyncer,
 * ChangeItems of packages from LauncherAppsMonitor) in line with the system: a shortcut the system
 * no longer reports is deleted and taken off home, the others take the system's flag bits (their
 * tiles on home the new state); a changed package's shortcuts not stored yet are stored, and those newly pinned (e.g. by a pin request)
 * go on home. Both callers pass (false, true) for the last two arguments, which change nothing here.
 */
class ShortcutUpdateTask(host: AppComponent, monitor: LauncherAppsMonitor, changes: List<Any>, unused1: Boolean, unused2: Boolean) {
    init {
        host.launch {
            host.itemStore.transaction { transaction ->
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
                        transaction.setPinned(StoredShortcutItem(host, row), false)
                    } else if (current.flags() != row.flags()) {
                        val nowPinned = current.isPinned && row.flags and 4 == 0
                        row.flags = (row.flags and 0x3E.inv()) or current.flags() or (if (nowPinned) 0x40 else 0)
                        dao.update(row)
                        // A stored shortcut the system now reports pinned (an accepted pin request) goes on home.
                        if (nowPinned) transaction.add(StoredShortcutItem(host, row))
                        else transaction.update(StoredShortcutItem(host, row))
                    }
                }
                val factory by lazy { ShortcutFactory(host) }
                for (change in changes.filterIsInstance<ChangeItem>()) {
                    val user = host.userCache.getUserForSerial(change.userSerial) ?: continue
                    val stored = dao.findByPackage(change.packageName, change.userSerial).map { it.shortcutId }.toSet()
                    for (shortcut in monitor.getShortcutsFor(monitor.queryFlags, change.packageName, user)) {
                        if (shortcut.id() in stored) continue
                        val entity = ShortcutFactory.fromShortcutInfo(factory, shortcut, false, monitor, null, 0, 0)
                        if (shortcut.isPinned) entity.flags = entity.flags or 0x40 // on home: locked, as ItemStore.load and isLocked read it
                        entity.id = dao.insert(entity).toInt()
                        if (shortcut.isPinned) transaction.add(StoredShortcutItem(host, entity))
                    }
                }
            }
        }
    }
}

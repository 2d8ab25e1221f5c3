/*
 * Seeds the shortcuts table once on an IO dispatcher. It walks every user profile, converts each
 * reported shortcut and inserts it, then reports setup done.
 */
package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The first run with shortcut access: stores every shortcut the system reports for each user, then tells [done]. */
class SetupTask(host: AppComponent, monitor: LauncherAppsMonitor, done: SetupCompletionHandler) {
    init {
        host.launch {
            withContext(Dispatchers.IO) {
                val dao = host.database.shortcutDao()
                val factory = ShortcutFactory(host)
                for (user in host.userCache.getUserProfiles()) {
                    for (shortcut in monitor.getShortcutsFor(monitor.queryFlags, null, user)) {
                        try {
                            // A shortcut that fails to convert or insert is logged and skipped, so
                            // the rest still get stored.
                            dao.insert(ShortcutFactory.fromShortcutInfo(factory, shortcut, false, monitor, null, 0, 0))
                        } catch (e: Exception) {
                            Logger.log(e)
                        }
                    }
                }
            }
            // Reached only after the IO block returns; an exception outside the per-shortcut try
            // skips this call.
            done.onSetupDone()
        }
    }
}

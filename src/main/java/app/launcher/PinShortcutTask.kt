package app.launcher

import android.content.pm.LauncherApps.ShortcutQuery

suspend fun pinShortcutTask(
  item: StoredShortcutItem,
  pinned: Boolean,
  monitor: LauncherAppsMonitor
) {
  val packageName = item.section.packageName
  val userHandle = item.section.user
  val shortcutId = item.shortcutId

  // Without a user handle nothing is pinned or unpinned and no error is raised.
  if (userHandle != null) {
    // Rebuild the package's pinned shortcut ids with this shortcut added or removed.
    val pinnedIds = monitor.getShortcutsFor(
        flags = ShortcutQuery.FLAG_MATCH_PINNED,
        packageName = packageName,
        user = userHandle
    )
      .mapTo(ArrayList()) { it.id() }
      .also { if (pinned) it.add(shortcutId) else it.remove(shortcutId) }
    try {
      // pinShortcuts replaces the package's whole pinned set: pinned [a, b] with b unpinned sends
      // [a].
      monitor.launcherApps.pinShortcuts(packageName, pinnedIds, userHandle)
    } catch (sec: SecurityException) {
      // Pinning failures are ignored.
    } catch (ise: IllegalStateException) {
      // Pinning failures are ignored.
    }
  }
}

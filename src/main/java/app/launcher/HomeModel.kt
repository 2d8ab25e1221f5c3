package app.launcher

import android.graphics.drawable.Drawable

/** The app pop-up's content: the app's stored shortcuts, and its title and icon. */
class HomeModel(private val host: AppComponent) {
    /** Runs the model's work, e.g. [refreshSorting], for the program's life. */
    @JvmField val scope: kotlinx.coroutines.CoroutineScope = host

    /** Re-weighs the launches; the drawer sorts by the new weights when it loads. */
    fun refreshSorting() = host.usageUpdater.refreshUsage()

    /** The app's pinned shortcuts; none when [restricted] (without pro). */
    fun loadPrimaryItems(item: LauncherItem, restricted: Boolean): List<LauncherItem> =
        if (restricted) emptyList() else shortcuts(item) { dao, app, user -> dao.getPinnedShortcuts(app.packageName(), app.className(), user) }

    /** The app's shortcuts as its pop-up lists them (PinnedShortcutController.getShortcuts: the pinned and Sesame ones while Sesame is on, else the few the menus show, by rank). */
    fun loadSecondaryItems(item: LauncherItem, @Suppress("UNUSED_PARAMETER") limited: Boolean): List<LauncherItem> =
        (item as? EditableDetailsItem)?.let { host.pinnedShortcuts.getShortcuts(null, it) }.orEmpty()
            .mapNotNull { (it as? ShortcutMenuEntry)?.let { row -> StoredShortcutItem(host, row.shortcut) } ?: it as? LauncherItem }

    fun getTitle(item: LauncherItem): CharSequence? = item.label.ifEmpty { null }

    suspend fun getIcon(item: LauncherItem): Drawable? = item.fetchIcon()

    private inline fun shortcuts(item: LauncherItem, query: (ShortcutDao, ActivityQuery, Long) -> List<ShortcutEntity>): List<LauncherItem> {
        val app = (item as? EditableDetailsItem)?.appInfo ?: return emptyList()
        return query(host.database.shortcutDao(), app, host.userCache.getSerialNumber(app.user)).map { StoredShortcutItem(host, it) }
    }
}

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

    /** The app's shortcuts by rank; when [limited], the few the menus show (limitShortcuts). */
    fun loadSecondaryItems(item: LauncherItem, limited: Boolean): List<LauncherItem> = shortcuts(item) { dao, app, user ->
        val all = dao.getShortcuts(app.packageName(), app.className(), user)
        if (limited) host.pinnedShortcuts.limitShortcuts(all, emptyList()) else all
    }

    fun getTitle(item: LauncherItem): CharSequence? = item.label.ifEmpty { null }

    suspend fun getIcon(item: LauncherItem): Drawable? = item.fetchIcon()

    private inline fun shortcuts(item: LauncherItem, query: (ShortcutDao, ActivityQuery, Long) -> List<ShortcutEntity>): List<LauncherItem> {
        val app = (item as? EditableDetailsItem)?.appInfo ?: return emptyList()
        return query(host.database.shortcutDao(), app, host.userCache.getSerialNumber(app.user)).map { ShortcutItem3(host, it) }
    }
}

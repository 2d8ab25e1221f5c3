package app.launcher

import androidx.core.app.NotificationCompat
import dralalio.launcher.notification.NotificationListener

/**
 * The apps (package and user) that have notifications: their home tiles carry a dot; listeners hear
 * each one gained or lost. The app pop-up reads an app's active notifications here.
 */
class NotificationDots(private val preferences: android.content.SharedPreferences) {
    companion object { const val KEY = "dralalio.launcher.key.NOTIFICATION_DOTS" }

    /** Whether tiles draw their dots at all: the NOTIFICATION_DOTS setting, on unless turned off. */
    val enabled get() = preferences.getBoolean(KEY, true)

    interface Listener {
        fun onDotChanged(update: PackageUserKey, added: Boolean)
    }

    @JvmField val listeners = ArrayList<Listener>()
    private val dotted = HashSet<PackageUserKey>()

    fun setDot(update: PackageUserKey, shown: Boolean) {
        if (if (shown) dotted.add(update) else dotted.remove(update)) {
            listeners.toList().forEach { it.onDotChanged(update, shown) }
        }
    }

    /** Told whenever the listener's active notifications change. */
    @JvmField val entryListeners = ArrayList<Runnable>()

    fun entriesChanged() = entryListeners.toList().forEach { it.run() }

    fun createHsi(component: AppComponent, info: SuggestionItem): BaseItem =
        HomeInfoHsi(component, info, enabled && info.item.section in dotted)

    private fun active(): List<NotificationEntry> = NotificationListener.instance?.entries?.values?.toList().orEmpty()

    /** The newest [options].limit active notifications of [item]'s app. */
    fun loadEntries(@Suppress("UNUSED_PARAMETER") component: AppComponent, item: LauncherItem, options: NotificationOptions): List<NotificationEntry> =
        active().filter { it.packageUserKey == item.section }.sortedByDescending { it.postTime }.take(options.limit)

    /** The active notification posted for the shortcut [child], or null. */
    fun findEntry(child: LauncherItem): NotificationEntry? {
        val id = (child as? StoredShortcutItem)?.shortcutId ?: return null
        return active().firstOrNull { it.packageUserKey == child.section && NotificationCompat.getShortcutId(it.notification) == id }
    }
}

package app.launcher

import android.os.Handler
import android.os.Looper
import dralalio.launcher.notification.NotificationListener

/**
 * The home list's notification card: a tile (ReplyItem) for each active notification of a standard
 * template, in the listener's sort order; it also redraws the tiles of an app whose dot came or went.
 */
class NotificationCard(component: AppComponent, host: CardHost) : BaseCard(component, host), NotificationDots.Listener, Runnable {
    private var tiles = emptyList<ReplyItem>()

    init {
        component.notificationDots.listeners += this
        component.notificationDots.entryListeners += this
        // The home list is not built yet: the tiles of notifications already active join it after.
        Handler(Looper.getMainLooper()).post(this)
    }

    override fun items(): Collection<LauncherItem> = emptyList()
    override fun infoFor(item: LauncherItem): SuggestionItem? = null

    override fun onDotChanged(update: PackageUserKey, added: Boolean) {
        val repository = component.repository
        host.updateItems((repository.favourites.items + repository.mostUsed.items).filter { it.section == update })
    }

    /** Replaces the notification tiles by those of the active notifications. */
    override fun run() {
        val home = host as HomeScreenView
        tiles.forEach { home.setHsiPresent(it, false) }
        tiles = NotificationListener.instance?.entries?.values.orEmpty().filter { it.importanceLevel > 0 }
            .sortedWith { a, b -> if (a.isSortedBefore(b)) -1 else if (b.isSortedBefore(a)) 1 else 0 }
            .mapIndexed { i, entry -> ReplyItem(component, entry, entry.content, null, false, true).also { it.order = i } }
        tiles.forEach { home.setHsiPresent(it, true) }
    }

    override fun unregisterReceiver() {
        component.notificationDots.listeners -= this
        component.notificationDots.entryListeners -= this
    }
}

package app.launcher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The items pinned on home (the favourites list), changed in transactions: their work runs on IO,
 * then their changes reach the list and the [listeners] on the calling (main) thread.
 */
class ItemStore(private val host: AppComponent) {
    @JvmField val listeners = ArrayList<ItemStoreListener>()
    private val added = MutableSharedFlow<LauncherItem>(extraBufferCapacity = 64)
    /** The [pinShortcut] calls waiting for their shortcut to reach home. */
    @JvmField val pinnedItemCallbacks: MutableList<PinRequestCallback> = java.util.concurrent.CopyOnWriteArrayList()

    val items: List<LauncherItem> get() = host.repository.favourites.items

    init {
        host.launch { load() }
    }

    /** Puts the stored pinned items (flag 0x40: the apps, then the shortcuts and folders by rank) on the favourites list. */
    private suspend fun load() {
        val pinned = withContext(Dispatchers.IO) {
            val db = host.database
            db.dao().getPinned().map { EditableDetailsItem(host, it) } + db.shortcutDao().getPinned().map { StoredShortcutItem(host, it) }
        }
        apply(pinned, emptyList())
    }

    inner class Transaction {
        internal val added = ArrayList<LauncherItem>()
        internal val removed = ArrayList<LauncherItem>()
        internal val updated = ArrayList<LauncherItem>()

        fun add(item: LauncherItem) { added += item }

        /** Puts [item] in place of its equal item on home (a stored item whose state changed). */
        fun update(item: LauncherItem) { if (items.contains(item)) updated += item }

        /** Puts the item on or takes it off the pinned list; false when it already is so. */
        fun setPinned(item: LauncherItem, pinned: Boolean): Boolean {
            if (items.contains(item) == pinned) return false
            if (pinned) added += item else removed += item
            return true
        }
    }

    suspend fun <T> transaction(block: (Transaction) -> T): T {
        val t = Transaction()
        val result = withContext(Dispatchers.IO) { block(t) }
        apply(t.added, t.removed)
        if (t.updated.isNotEmpty()) host.repository.favourites.update(t.updated)
        return result
    }

    fun removeItem(item: LauncherItem) = apply(emptyList(), listOf(item))

    private fun apply(add: List<LauncherItem>, remove: List<LauncherItem>) {
        if (add.isEmpty() && remove.isEmpty()) return
        host.repository.favourites.set((items - remove.toSet() + add).distinct())
        listeners.toList().forEach { it.onFlagChanged(add, remove, emptyList()) }
        add.forEach { item -> added.tryEmit(item); pinnedItemCallbacks.removeIf { it.onPinned(item) } }
    }

    /** Puts a shortcut made from [app]'s pop-up right after that app item on home (nothing when the app is not there). */
    fun placeAfter(item: LauncherItem, app: LauncherItem) {
        val rest = items - item
        val at = rest.indexOf(app)
        if (at >= 0) host.repository.favourites.set(rest.toMutableList().apply { add(at + 1, item) })
    }

    /** The next shortcut of [key]'s package and user put on home, the one with [shortcutId] when given. */
    suspend fun awaitShortcut(shortcutId: String?, key: PackageUserKey): StoredShortcutItem =
        added.first { it is StoredShortcutItem && it.section == key && (shortcutId == null || it.shortcutId == shortcutId) } as StoredShortcutItem
}

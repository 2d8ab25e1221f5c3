package app.launcher

/**
 * The home list's model: the favourites and most-used lists and the one-item slots (the search
 * widget, the search button's and the swipe's action). Each change reaches the listeners with its
 * [ListState] (target 0, the list's or slot's kind).
 */
class ItemRepository {
    interface Listener {
        fun onListsChanged(list: List<LauncherItem>, updated: List<LauncherItem>, removed: List<LauncherItem>)
        fun onItemChanged(diff: ListState, first: LauncherItem?, second: LauncherItem?)
        fun onItemsUpdated(diff: ListState, prev: List<LauncherItem>, curr: List<LauncherItem>,
                           first: Collection<LauncherItem>, second: Collection<LauncherItem>, allChanged: Boolean)
    }

    /** An ordered list of items; [set] tells the listeners the old and new lists, the added and the removed. */
    inner class ItemList(private val kind: Int) {
        @JvmField val items = ArrayList<LauncherItem>()

        fun set(newItems: List<LauncherItem>) {
            val prev = ArrayList(items)
            items.clear()
            items.addAll(newItems)
            listeners.toList().forEach {
                it.onItemsUpdated(ListState(0, kind), prev, items, newItems - prev.toSet(), prev - newItems.toSet(), false)
            }
        }

        /** Puts [updated] in place of their equal items; the listeners get them as updated. */
        fun update(updated: List<LauncherItem>) {
            items.replaceAll { old -> updated.find { it == old } ?: old }
            listeners.toList().forEach { it.onListsChanged(items, updated, emptyList()) }
        }
    }

    /** One item or none; [set] tells the listeners the old and the new. */
    inner class Slot(private val kind: Int) {
        private var item: LauncherItem? = null

        fun current() = item
        fun currentWidget() = item as? WidgetTile

        fun set(newItem: LauncherItem?) {
            val old = item
            item = newItem
            listeners.toList().forEach { it.onItemChanged(ListState(0, kind), old, newItem) }
        }
    }

    @JvmField val listeners = ArrayList<Listener>()
    @JvmField val favourites = ItemList(4)
    @JvmField val mostUsed = ItemList(6)
    @JvmField val widgetSlot = Slot(5)
    @JvmField val buttonAction = Slot(10)
    @JvmField val swipeAction = Slot(11)
    /** Every app, by label, as the app model last loaded them (kind 9). */
    @JvmField val apps = ItemList(9)
}

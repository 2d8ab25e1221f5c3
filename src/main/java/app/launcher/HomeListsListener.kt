/*
 * Filters repository updates by list kind: onItemsUpdated passes a change on only when diff.kind
 * is in ids, while whole-list and single-item changes are dropped; subclasses override
 * onHomeItemsChanged.
 */
package app.launcher

/** A listener of the home lists whose kind is one of [ids]: their changes reach [onHomeItemsChanged]. */
abstract class HomeListsListener(@JvmField val ids: IntArray) : ItemRepository.Listener {
    override fun onListsChanged(list: List<LauncherItem>, updated: List<LauncherItem>, removed: List<LauncherItem>) {}
    override fun onItemChanged(diff: ListState, first: LauncherItem?, second: LauncherItem?) {}
    override fun onItemsUpdated(diff: ListState, prev: List<LauncherItem>, curr: List<LauncherItem>,
                                first: Collection<LauncherItem>, second: Collection<LauncherItem>, allChanged: Boolean) {
        if (diff.kind in ids) onHomeItemsChanged(diff, prev, curr, first, second, allChanged)
    }

    /**
     * Gets onItemsUpdated's arguments in their order: prev as added, curr as removed, first and
     * second as the external lists; the default does nothing.
     */
    open fun onHomeItemsChanged(diff: ListState, added: List<LauncherItem>, removed: List<LauncherItem>,
                                externalAdded: Collection<LauncherItem>, externalRemoved: Collection<LauncherItem>, hasInvalidStates: Boolean) {}
}

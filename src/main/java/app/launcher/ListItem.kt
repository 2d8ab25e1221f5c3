package app.launcher

/** A source of the home list's item tiles: the items it offers and the tile info of each, or null when it shows none for it. */
interface ListItem {
    fun items(): Collection<LauncherItem>
    fun infoFor(item: LauncherItem): SuggestionItem?
    fun onItemsRemoved(removed: List<LauncherItem>) {}
}

package app.launcher

/** The home list a card shows in: [updateItems] rebuilds the tiles of the given items. */
interface CardHost {
    fun updateItems(items: Collection<HomeItem>)
}

package app.launcher

/** Applies item events: a picked icon becomes the item's icon and its shown tiles are drawn again. */
class ItemEventBus(private val controller: ItemController) {
    fun dispatch(item: LauncherItem, event: IconLoadedEvent) {
        item.icon = event.image
        item.hasIcon = true
        val adapter = controller.tileAdapter
        adapter.items.forEachIndexed { i, tile -> if (tile is DrawerItem && tile.item == item) adapter.notifyItemChanged(i) }
    }
}

package app.launcher

/** A tile rebuilt when its item's section is updated. */
interface RefreshableItem {
    fun getItemInfo(): ItemInfo

    /** A new tile for the item as it is now. */
    fun rebuild(context: AppComponent): BaseItem
}

/** The item a tile shows and the section it belongs to. */
class ItemInfo(@JvmField val item: LauncherItem, @JvmField val section: PackageUserKey)

/** Builds the tiles of refreshed items. */
class ItemFactory {
    fun create(context: AppComponent, item: RefreshableItem): BaseItem = item.rebuild(context)
}

/** The nodes in one state (loading, loaded, published). */
class NodeRegistry {
    @JvmField val nodes: MutableSet<TreeNode> = LinkedHashSet()

    fun register(node: TreeNode) {
        nodes += node
    }
}

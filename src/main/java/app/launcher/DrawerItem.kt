package app.launcher

import android.view.View

/** An app drawer tile: an app or action [item], under [header] where a section starts; a tap launches the item. */
class DrawerItem(component: AppComponent, viewType: Int, @JvmField val item: LauncherItem, @JvmField val header: HeaderItem? = null) :
    BaseItem(component, viewType, item.key.hashValue().toLong()), ClickableItem {
    override fun getItem() = item
    override fun getId() = itemId

    /** A reloaded app's tile (renamed, or with a new icon) binds again. */
    override fun hasSameState(other: BaseItem) = super.hasSameState(other) && (other as? DrawerItem)?.item === item

    override fun bindView(viewHolder: TileAdapter.TileViewHolder) {
        val holder = viewHolder as BaseTileViewHolder
        holder.titleView.text = item.label
        item.loadIconAsync(holder)
    }

    // TileAdapter calls this when the tile is tapped.
    override fun onTileClick(viewItem: TileAdapter.TileViewHolder, view: View) {
        item.launch(owner, view, this)
    }
}

package app.launcher

/** An app drawer tile: an app or action [item], under [header] where a section starts. */
class DrawerItem(component: AppComponent, viewType: Int, @JvmField val item: LauncherItem, @JvmField val header: HeaderItem? = null) :
    BaseItem2(component, viewType, item.key.hashValue().toLong()) {

    override fun bindView(vi: TileAdapter.TileViewHolder) {
        val holder = vi as BaseTileViewHolder
        holder.titleView.text = item.label
        item.loadIconAsync(holder)
    }
}

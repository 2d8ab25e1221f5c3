package app.launcher

/** The widget shown on home with the clock (view type 18): of the header kind, at [index]. */
class WidgetHsi(component: AppComponent, @JvmField val item: LauncherItem, private val index: Int) :
    BaseItem(component, 18, ItemDefaults.defaultItemId()), HomeHsi {
    override fun type() = HsiOrder.HEADER
    override fun position() = index

    override fun bindView(holder: TileAdapter.TileViewHolder) {
        (holder as WidgetViewHolder).updateItem(item as WidgetTile)
    }
}

package app.launcher

/** The widget shown on home with the clock (view type 18): of the header kind, at [index]. */
class WidgetHsi(context: AppComponent, @JvmField val item: LauncherItem, private val index: Int) :
    BaseItem(context, 18, ItemDefaults.defaultItemId()), HomeHsi {
    override fun type() = HsiOrder.HEADER
    override fun position() = index

    override fun bindView(vi: TileAdapter.TileViewHolder) {
        (vi as WidgetViewHolder).updateItem(item as WidgetTile)
    }
}

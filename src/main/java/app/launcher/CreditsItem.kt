package app.launcher

/** A credits role tile (view type 9): the header's icon and title. */
class CreditsItem(component: AppComponent, @JvmField val header: HeaderItem) : BaseItem(component, 9, ItemDefaults.defaultItemId()) {
    override fun bindView(viewHolder: TileAdapter.TileViewHolder) {
        val holder = viewHolder as BaseTileViewHolder
        holder.setIcon(header.icon)
        holder.labelView?.text = header.title
    }
}

package app.launcher

import android.view.View

/** A home tile (view type 0) of one item (a favourite, a most-used app, a card): its kind and place come from its source's [SuggestionItem], its id from the item; [dot] marks an app with notifications. */
class HomeInfoHsi(context: AppComponent, @JvmField val info: SuggestionItem, private val dot: Boolean) :
    BaseItem(context, 0, info.item.sequenceNumber.toLong()), HomeHsi, ClickableItem {
    override fun getItem() = info.item
    override fun getId() = itemId
    private var labelHidden = false

    fun setLabelHidden(hidden: Boolean) {
        labelHidden = hidden
    }

    override fun type() = info.type
    override fun position() = info.position

    override fun bindView(vi: TileAdapter.TileViewHolder) {
        val holder = vi as BaseTileViewHolder
        holder.labelView?.text = if (labelHidden) null else if (dot) "${item.label} •" else item.label
        if (holder.iconView != null) item.loadIconAsync(holder)
    }

    override fun onTileClick(viewItem: TileAdapter.TileViewHolder, view: View) {
        item.launch(owner, view)
    }
}

package app.launcher

import androidx.recyclerview.widget.RecyclerView

/** What the home list's drag helper asks of its adapter while a tile is dragged. */
interface TileDragCallback {
    fun getItemForHolder(viewHolder: RecyclerView.ViewHolder): BaseItem?
    fun isDraggable(item: BaseItem): Boolean
    fun canDropOver(from: Int, to: Int): Boolean
    fun onItemDragged(holder: TileAdapter.TileViewHolder, target: Int)
    fun onDragStateChanged(holder: TileAdapter.TileViewHolder, dragging: Boolean)
    fun onTileAttached(holder: TileAdapter.TileViewHolder)
    fun onTileDetached(holder: TileAdapter.TileViewHolder)
}

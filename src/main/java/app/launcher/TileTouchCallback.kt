package app.launcher

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** The home list's ItemTouchHelper callback: vertical drags of the tiles [TileDragCallback] allows; no swipes. */
class TileTouchCallback(private val tiles: TileDragCallback) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val item = tiles.getItemForHolder(viewHolder)
        return if (item != null && tiles.isDraggable(item)) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0
    }

    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val to = target.bindingAdapterPosition
        if (!tiles.canDropOver(viewHolder.bindingAdapterPosition, to)) return false
        tiles.onItemDragged(viewHolder as TileAdapter.TileViewHolder, to)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder is TileAdapter.TileViewHolder && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            tiles.onTileAttached(viewHolder)
            tiles.onDragStateChanged(viewHolder, true)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is TileAdapter.TileViewHolder) tiles.onTileDetached(viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}

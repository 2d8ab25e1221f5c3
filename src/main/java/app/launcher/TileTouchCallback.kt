/*
 * Turns ItemTouchHelper's callbacks into calls on a TileDragCallback. getMovementFlags decides,
 * per holder, which drags and swipes are possible. A drag then runs onMove for each position it
 * crosses, and it ends in clearView.
 */
package app.launcher

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** The home list's ItemTouchHelper callback: vertical drags of the tiles [TileDragCallback] allows; a sideways swipe of a tile with swipe flags (a notification's) goes to its onTileDragged, which dismisses it. */
class TileTouchCallback(private val tiles: TileDragCallback) : ItemTouchHelper.Callback() {
    /**
     * A holder with no item gets no flags, so it can be neither dragged nor swiped.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val item = tiles.getItemForHolder(viewHolder)
        val swipe = if (item != null && item.swipeFlags != 0) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
        return makeMovementFlags(if (item != null && tiles.isDraggable(item)) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, swipe)
    }

    /**
     * With long-press drags off, a drag starts only when ItemTouchHelper.startDrag is called.
     */
    override fun isLongPressDragEnabled() = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val to = target.bindingAdapterPosition
        // Returning false leaves the tile where it is, and ItemTouchHelper asks again on later
        // moves.
        if (!tiles.canDropOver(viewHolder.bindingAdapterPosition, to)) return false
        tiles.onItemDragged(viewHolder as TileAdapter.TileViewHolder, to)
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Only the drag state triggers these calls, not a swipe; onTileAttached always runs before
        // onDragStateChanged.
        if (viewHolder is TileAdapter.TileViewHolder && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            tiles.onTileAttached(viewHolder)
            tiles.onDragStateChanged(viewHolder, true)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is TileAdapter.TileViewHolder) tiles.onTileDetached(viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The swipe direction constant (LEFT or RIGHT) is passed where onMove passes a target
        // position.
        tiles.onItemDragged(viewHolder as TileAdapter.TileViewHolder, direction)
    }
}

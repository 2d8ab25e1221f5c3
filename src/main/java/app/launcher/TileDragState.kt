package app.launcher

/** The home tile being dragged in the list, one at a time. */
class TileDragState {
    private var dragged: BaseItem? = null

    /** Starts dragging [item] (tile [id]) when its holder allows drags and no other drag runs; true when it started. */
    fun tryStartDrag(id: Long, item: BaseItem, dragEnabled: Boolean): Boolean {
        if (!dragEnabled || dragged.let { it != null && it.itemId != id }) return false
        dragged = item
        return true
    }

    fun cancelDrag() {
        dragged = null
    }
}

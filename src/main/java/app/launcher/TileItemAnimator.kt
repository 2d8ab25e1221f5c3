package app.launcher

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** Animates the home tiles' changes in the system's short animation time; a changed tile keeps its view, so a tile being dragged stays held. */
class TileItemAnimator(context: Context) : DefaultItemAnimator() {
    init {
        val time = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        addDuration = time
        removeDuration = time
        moveDuration = time
        changeDuration = time
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder) = true
}

package app.launcher

import android.view.View

/** Puts the adapter's click and long-click handling on a tile's views. */
interface TileInteractionListener {
    fun attachClickListener(holder: TileAdapter.TileViewHolder, view: View)
    fun attachLongClickListener(holder: TileAdapter.TileViewHolder, view: View)
}

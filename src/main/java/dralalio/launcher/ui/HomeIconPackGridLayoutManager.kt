package dralalio.launcher.ui

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launcher.OverscrollRelay
import app.launcher.GridSpanItem
import app.launcher.TileAdapter
import dralalio.launcher.R

/**
 * The home list in grid mode: as many columns as fit the list's laid-out width; a tile that is an
 * [GridSpanItem] spans its own number of them.
 */
class HomeIconPackGridLayoutManager(context: Context, private val overscrollRelay: OverscrollRelay, list: RecyclerView) :
    GridLayoutManager(context, maxOf(1, list.width / context.resources.getDimensionPixelSize(R.dimen.home_grid_column_width))) {
    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                ((list.adapter as TileAdapter).items[position] as? GridSpanItem)?.getSpanSize()?.coerceAtMost(spanCount) ?: 1
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        if (scrolled != dy) overscrollRelay.onOverscroll(dy)
        return scrolled
    }
}

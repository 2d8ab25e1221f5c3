package dralalio.launcher.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.launcher.OverscrollRelay

/** The home list in list mode: a vertical list that reports scrolls past its ends to the edge gestures. */
class HomeListLayoutManager(context: Context, private val overscrollRelay: OverscrollRelay) : LinearLayoutManager(context) {
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        if (scrolled != dy) overscrollRelay.onOverscroll(dy)
        return scrolled
    }
}

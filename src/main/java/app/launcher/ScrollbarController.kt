package app.launcher

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.scrollbar.ScrollbarHandle
import dralalio.launcher.scrollbar.ScrollbarView

/** Keeps the scrollbar handle in step with the home list's scroll, and scrolls the list as the handle is dragged; on home it opens the app drawer. */
@SuppressLint("ClickableViewAccessibility")
class ScrollbarController(
    @JvmField val host: AppComponent,
    @JvmField val view: ScrollbarView,
    @JvmField val handle: ScrollbarHandle,
    @JvmField val list: RecyclerView,
    @JvmField val grid: HomeGridController,
) : RecyclerView.OnScrollListener(), View.OnTouchListener {
    private var lastY = 0f
    private var enabled = true

    init {
        list.addOnScrollListener(this)
        handle.setOnTouchListener(this)
        host.itemController.scrollbar = this
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        update()
    }

    /** Home hides the handle while Settings › Look › Hide scrollbar is on (ScrollBarSetting). */
    fun update() {
        handle.isVisible = enabled && !(host.suppressScrollBar.enabled && host.itemController.getCurrentType() == ItemType.HOME)
    }

    private fun range() = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent()
    private fun track() = (view.height - handle.height).coerceAtLeast(1)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val range = range()
        handle.translationY = if (range <= 0) 0f else list.computeVerticalScrollOffset().toFloat() * track() / range
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.rawY
                // Home's way into the app drawer: the touch on the scrollbar beside the list opens it.
                host.itemController.run { if (getCurrentType() == ItemType.HOME) show(appDrawerPage) }
            }
            MotionEvent.ACTION_MOVE -> {
                list.scrollBy(0, ((event.rawY - lastY) * range() / track()).toInt())
                lastY = event.rawY
            }
        }
        return true
    }
}

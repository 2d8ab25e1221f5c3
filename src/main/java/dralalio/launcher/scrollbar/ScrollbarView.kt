package dralalio.launcher.scrollbar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView
import app.launcher.ScrollbarController
import dralalio.launcher.ui.RubberBandLayout

/** The frame around the home list: it rubber-bands the list on overscroll and carries its scrollbar. */
class ScrollbarView(context: Context, attrs: AttributeSet?) : RubberBandLayout(context, attrs) {
    var scrollbar: ScrollbarController? = null

    fun setScrollbarEnabled(enabled: Boolean) {
        scrollbar?.setEnabled(enabled)
    }

    /** Edge effects that pull this frame by a third of the drag instead of drawing a glow. */
    inner class ScrollbarEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect = object : EdgeEffect(view.context) {
            val sign = if (direction == DIRECTION_BOTTOM) -1 else 1
            var pulled = 0f

            override fun onPull(deltaDistance: Float, displacement: Float) {
                pulled += sign * deltaDistance * view.height / 3
                setOffset(pulled)
            }

            override fun onRelease() {
                pulled = 0f
                setOffset(0f)
            }

            override fun onAbsorb(velocity: Int) = onRelease()
            override fun draw(canvas: Canvas) = false
        }
    }
}

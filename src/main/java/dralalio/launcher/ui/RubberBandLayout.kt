package dralalio.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A frame whose content follows an overscroll pull by [setOffset] and returns at offset 0. */
open class RubberBandLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setOffset(offset: Float) {
        for (i in 0 until childCount) getChildAt(i).translationY = offset
    }
}

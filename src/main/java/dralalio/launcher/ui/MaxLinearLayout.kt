/*
 * Caps the height a LinearLayout is measured at. setMaxHeight stores the cap and requests a new
 * layout, and onMeasure narrows the height spec before the usual measurement runs.
 */
package dralalio.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import android.widget.LinearLayout

/** A LinearLayout that is never measured taller than [setMaxHeight]'s value. */
class MaxLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var maxHeight = Int.MAX_VALUE

    fun setMaxHeight(height: Int) {
        maxHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(heightMeasureSpec)
        // An unspecified spec, or a size above the cap (900 against a cap of 600, say), becomes
        // AT_MOST the cap. Smaller specs pass through unchanged.
        val spec = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight)
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, spec)
    }
}

package app.launcher

import android.view.View

/** Sizes and places a pop-up dialog within the host's root view, a margin away from its edges. */
class DialogLayoutHelper(private val root: View) {
    private val margin = (24 * root.resources.displayMetrics.density).toInt()

    /** Unbounded until the root is laid out. */
    fun maxHeight(): Int = if (root.height == 0) Int.MAX_VALUE else (root.height - 2 * margin).coerceAtLeast(0)

    /** The dialog's top, centred on [anchorY] but kept within the margins. */
    fun offsetY(anchorY: Int, height: Int): Int =
        (anchorY - height / 2).coerceAtMost(root.height - margin - height).coerceAtLeast(margin)
}

val LauncherHost.layoutHelper: DialogLayoutHelper
    get() = DialogLayoutHelper(rootLayout)

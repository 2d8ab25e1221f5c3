package app.launcher

import android.view.View
import android.widget.ImageView

/** Shows the checked node's search-button icon ([TreeNode.searchButtonIcon]) on the search button when a node says it changed; no icon hides it. */
class FabIconObserver(private val controller: ItemController) {
    /** The search button; the search bar sets it. */
    @JvmField var button: ImageView? = null

    fun onIconChanged(node: TreeNode) {
        if (controller.checkedNode != node) return
        val icon = node.searchButtonIcon()
        button?.setImageDrawable(icon)
        button?.visibility = if (icon == null) View.GONE else View.VISIBLE
    }
}

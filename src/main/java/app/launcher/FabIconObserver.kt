package app.launcher

import android.widget.ImageView

/** Shows the checked node's search-button icon ([TreeNode.searchButtonIcon]) on the search button when a node says it changed. */
class FabIconObserver(private val controller: ItemController) {
    /** The search button; the search bar sets it. */
    @JvmField var button: ImageView? = null

    fun onIconChanged(node: TreeNode) {
        if (controller.checkedNode == node) button?.setImageDrawable(node.searchButtonIcon())
    }
}

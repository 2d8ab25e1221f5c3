package app.launcher

import android.graphics.drawable.Drawable
import kotlinx.coroutines.launch

/** The Kotlin half of [TreeNode]: the members its Kotlin subclasses override as properties or suspend functions. */
abstract class LoadingNode {
    open val canSearch: Boolean get() = false
    open var searchIcon: Drawable? = null
    open val enabled: Boolean get() = false

    open fun isClickable() = true
    /** Called around each [loadItems] that [refresh] runs. */
    open fun onLoadStart() {}
    open fun onLoadEnd() {}

    /** A pick in this node is done: its parent shows again. False when it has no parent. */
    open fun commitSelection(): Boolean {
        val node = this as TreeNode
        node.controller.show(node.parent ?: return false)
        return true
    }

    /** Builds the node's items; [refresh] runs it. */
    open suspend fun loadItems() {}

    /** Loads the items again in the node's scope and shows them when the node is the one shown. */
    fun refresh() {
        val node = this as TreeNode
        node.scope.launch {
            onLoadStart()
            try { loadItems() } finally { onLoadEnd() }
            if (node.isBound) node.controller.updateChildren(node.children, true)
        }
    }
}

package app.launcher

import android.graphics.drawable.Drawable
import kotlinx.coroutines.launch

/** The Kotlin half of [TreeNode]: the members its Kotlin subclasses override as properties or suspend functions. */
abstract class LoadingNode {
    open val canSearch: Boolean get() = false
    open var searchIcon: Drawable? = null
    open val enabled: Boolean get() = false

    /** Builds the node's items; [refresh] runs it. */
    open suspend fun loadItems() {}

    /** Loads the items again in the node's scope and shows them when the node is the one shown. */
    fun refresh() {
        val node = this as TreeNode
        node.scope.launch {
            loadItems()
            if (node.isBound) node.controller.updateChildren(node.children, true)
        }
    }
}

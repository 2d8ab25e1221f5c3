package app.launcher

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows one node in the home list: the checked node's children are the [tileAdapter]'s items. */
class ItemController(@JvmField val host: AppComponent) {
    @JvmField val tileAdapter = TileAdapter(host)
    /** Runs refresh requests (AppLaunchMonitor.requestRefresh). */
    @JvmField val changes = RefreshDispatcher(host)
    @JvmField var checkedNode: TreeNode? = null
    /** The home RecyclerView; HomeGridController sets it. */
    @JvmField var recyclerView: RecyclerView? = null
    /** Home's scrollbar, which follows the shown node (ScrollbarController.update). */
    @JvmField var scrollbar: ScrollbarController? = null
    val homeScreen by lazy(LazyThreadSafetyMode.NONE) { HomeScreenView(host, tileAdapter) }
    /** The app drawer page; its toolbar setting is what the search toolbar shows. */
    val appDrawerPage by lazy(LazyThreadSafetyMode.NONE) { AppDrawerPage(host, homeScreen) }

    /** The hidden-apps entry: home shows the hidden-apps page once settings close. */
    fun openHiddenApps() {
        host.hiddenApps.startOptimizing()
        host.activityHolder.readyCallbacks.run { pending.set(true); enqueue { CloseActivityAction.INSTANCE.invoke(it) } }
    }

    /** Shows the node [state] gives, e.g. before settings close onto home. */
    fun setHomeState(state: () -> TreeNode) = show(state())

    fun getCurrentType(): ItemType = checkedNode?.type ?: ItemType.HOME

    fun show(node: TreeNode) {
        checkedNode = node
        updateChildren(node.children, false)
        scrollbar?.update()
    }

    /** Loads [node] and shows it over the current one; back shows home again (BackPressHandler). */
    fun push(node: TreeNode) {
        node.load()
        show(node)
    }

    /** Search closes: home shows again and the toolbar hides. */
    fun closeSearch() {
        if (getCurrentType() == ItemType.SEARCH) { show(homeScreen); host.toolbarManager.state.value = null }
    }

    /** Search opens with an empty, editable toolbar and lists what an empty query finds. */
    fun openSearch() {
        if (getCurrentType() != ItemType.SEARCH) {
            show(SearchSuggestionProvider(host, homeScreen).also { it.refresh() })
            host.toolbarManager.state.value = ToolbarState("", true, null)
        }
    }

    /** A node shown while its children loaded now shows them from the top. */
    fun onChildrenLoaded(node: TreeNode) {
        if (checkedNode == node) scrollToPosition(0)
    }

    fun isNodeVisible() = checkedNode != null

    fun isVisibleIn(parent: TreeNode) = checkedNode == parent

    fun scrollToPosition(position: Int) { recyclerView?.scrollToPosition(position) }

    /** The first tile the home list shows (0 before it is laid out). */
    val position: Int get() = (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.coerceAtLeast(0) ?: 0

    /** Loads the shown node's items again. */
    fun refresh() = (checkedNode ?: homeScreen).refresh()

    /** Lays the list out again, e.g. when a widget's row span changed. */
    fun refreshLayout() { recyclerView?.requestLayout() }

    fun notifyItemChanged(position: Int) = tileAdapter.notifyItemChanged(position)

    /** Replaces the adapter's items: with [animate], by a diff that moves, inserts and removes tiles. The adapter shares
     *  the node's list, so the node's own inserts and removals (setHsiPresent) match what it notifies. */
    fun updateChildren(children: List<BaseItem>, animate: Boolean) {
        val old = tileAdapter.items
        tileAdapter.items = children
        if (animate) DiffUtil.calculateDiff(TileAdapter.TileDiffCallback(old, children)).dispatchUpdatesTo(tileAdapter)
        else tileAdapter.notifyDataSetChanged()
    }
}

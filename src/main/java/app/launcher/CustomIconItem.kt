/*
 * Lets the user pick a replacement icon for one launcher item from an icon source. loadItems fills
 * children with ImageItemBinder rows and sets categories for SuggestionLoader to filter. It takes
 * both from the icon shape manager's cache when the icon pack matches, and otherwise collects the
 * source's flow. Row icons are rendered on the IO dispatcher and kept in an LRU cache keyed by
 * epoch. Picking an entry fetches its image, dispatches an IconPickedEvent for the launcher item
 * on the bus, and commits the selection.
 */
package app.launcher

import android.graphics.drawable.Drawable
import android.util.LruCache
import android.view.View
import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomIconItem(
        component: AppComponent,
        private val iconProvider: IconSource,
        private val launcherItem: LauncherItem
) : TreeNode(component, ItemType.CUSTOM_ICON, null, false, null, 0x1c), IconPickerDelegate {
    private val app = component
    /**
     * Holds up to 100 rendered icons and is filled only by loadIcon, so getCachedIcon returns null
     * for an epoch until its load has succeeded.
     */
    private val iconCache: LruCache<Int, Drawable> = LruCache(100)
    var categories: List<IconSection> = emptyList()
    private val loading = component.iconLoading
    private val bitmapRenderer = component.iconShapeManager.createIconRenderer()
    val labelItem = LabelItem(component.context.getString(R.string.concatenation_dot,
            component.context.getText(R.string.app_options_edit_icon), launcherItem.label))
    override var searchIcon: Drawable? = DrawableResource(component.context, R.drawable.ic_search_24dp)

    /** The icon search: the typed filter, the one before it, and the matches SuggestionLoader shows. */
    var filter: String? = null
    var previousFilter: String? = null
    var query = ""
    var results: List<BaseItem> = emptyList()

    fun applyFilter() {
        SuggestionLoader(app, this, categories, items.filterIsInstance<ImageItemBinder>(), previousFilter, filter, LabelTruncator(app))
    }

    override fun getDecoration() = labelItem

    override fun onLoadStart() {
        super.onLoadStart()
        loading.value = true
    }

    override fun onLoadEnd() {
        super.onLoadEnd()
        loading.value = false
    }

    override suspend fun loadItems() {
        // Once categories are set, by a finished load or from the cache, later calls return at
        // once.
        if (categories.isNotEmpty()) {
            return
        }

        // Reuse the categories cached for the same icon pack
        val shapeManager = app.iconShapeManager
        val cache = shapeManager.cachedIcons
                ?.takeIf { shapeManager.iconPackPackage == iconProvider.iconPack }
        if (cache != null) {
            categories = cache
            // Only the first category becomes rows; a full load puts the "All" section at index 0,
            // so that is every entry.
            children = cache.firstOrNull()?.items?.mapTo(ArrayList()) {
                ImageItemBinder(app, this, it)
            } ?: ArrayList(0)
            return
        }

        app.iconLoadingState.apply {
            active = true
            refresh()
        }

        // The finally resets the shared loading state even when collection throws or the coroutine
        // is cancelled.
        try {
        children = ArrayList()
        val entries = ArrayList<IconEntry>()
        iconProvider.sectionsFlow().flowOn(Dispatchers.IO).collect { event ->
            when (event) {
                is IconSource.Event.Items -> {
                    entries.addAll(event.items)
                    children.addAll(event.items.map {
                        ImageItemBinder(app, this, it)
                    })
                    publishChanges()
                }
                is IconSource.Event.Categories -> event.items.apply {
                    // The "All" section shares the entries list, so Items events that arrive later
                    // still show up in it.
                    add(0, IconSection("All", entries))
                    categories = this
                }
            }
        }

        categories.let {
            // The cache is stored only while the shape manager's pack still matches this source's
            // pack, so icons are not saved under a pack that changed during the load.
            if (it.isNotEmpty() && shapeManager.iconPackPackage == iconProvider.iconPack) {
                shapeManager.cachedIcons = it
            }
        }

        } finally {
        app.iconLoadingState.apply {
            active = false
            refresh()
        }
        }
    }

    override fun commitSelection(): Boolean {
        if (super.commitSelection()) {
            // The item is queued for change only when the base class accepts the selection.
            app.changeQueue.enqueue(launcherItem, parentNode.rootNode)
            return true
        }
        return false
    }

    override fun onViewClicked(v: View) {
        // Clicks do nothing until categories have loaded.
        if (categories.isEmpty()) {
            return
        }
        app.activityHolder.readyCallbacks.enqueue(CategoryLoadAction(app, this))
    }

    override suspend fun loadIcon(epoch: Int): Drawable? {
        val icon = withContext(Dispatchers.IO) {
            iconProvider.getIcon(epoch)?.let {
                // A null image from the source gives a null result, which is not cached.
                IconImage(bitmapRenderer.render(it, app.userCache.currentUser, false, true))
            }
        }
        if (icon != null) {
            iconCache.put(epoch, icon)
        }
        return icon
    }

    override fun getCachedIcon(epoch: Int): Drawable? {
        return iconCache.get(epoch)
    }

    override fun onIconPicked(entry: IconEntry) {
        app.launch {
            withContext(Dispatchers.IO) {
                iconProvider.getIcon(entry.imageId)
            }?.let { image ->
                app.bus.dispatch(launcherItem, IconPickedEvent(entry, image))
            }
        }
        // This runs at once, without waiting for the launched fetch, so the event may be
        // dispatched after the selection is committed.
        commitSelection()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomIconItem) return false
        // Equality adds the icon source and launcher item to the base check, and hashCode mixes
        // the same two fields so equal items hash alike.
        if (!super.equals(other)) return false

        if (iconProvider != other.iconProvider) return false
        if (launcherItem != other.launcherItem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + iconProvider.hashCode()
        result = 31 * result + launcherItem.hashCode()
        return result
    }

    override fun isClickable(): Boolean {
        return false
    }
}

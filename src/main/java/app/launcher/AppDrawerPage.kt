/*
 * Builds the app-drawer page's item list and keeps it current. loadItems works on Dispatchers.IO:
 * it adds a favorites header entry, then the current section item, then each app wrapped by
 * sortLabels, and ends with built-in actions under the settings header. It then publishes items,
 * payloads and the change queue's entries. The init block, state-store changes and app batches all
 * call refresh, and onSectionChanged swaps only the first item.
 */
package app.launcher

import android.graphics.drawable.Drawable
import android.view.View
import dralalio.launcher.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppDrawerPage(component: AppComponent, hostView: HomeScreenView) :
    TreeNode(
        component,
        ItemType.ALL,
        intArrayOf(9, 3),
        false,
        hostView
    ), BillingClientWrapper.StateStoreListener, SyncListener {

    override val canSearch: Boolean = true
    override var searchIcon: Drawable?

    val initTimestamp: Long = System.currentTimeMillis()
    override var enabled: Boolean = component.settings.getBoolean("KEY_TOOLBAR", false)

    /**
     * Atomic because loadItems reads it inside the IO block while onSectionChanged may replace it;
     * it is the first item holder.add receives, so it sits at items[0].
     */
    private var currentSection = AtomicReference<BaseItem>(FixedHeightItem(component, component.topSpacer.index))
    private val favoritesItem = HeaderItem(
        component.context.getDrawable(R.drawable.ic_star_small),
        id = ""
    )

    private val settingsItem = HeaderItem(
        component.context.getDrawable(R.drawable.ic_circle_small_24dp),
        component.context.getString(R.string.app_name_untranslated),
        actionIcon = component.context.getDrawable(R.drawable.ic_settings_24dp)
    )

    override fun onSectionChanged(event: ChangeSource) {
        val newSection = FixedHeightItem(context, event.index)
        currentSection.set(newSection)
        // Before the first load, items is empty; the new section is still stored, and the next
        // loadItems picks it up.
        if (items.isNotEmpty()) {
            items[0] = newSection
            // Scrolls back to the top only when this page is the adapter's pending page.
            if (adapter.pending == this) {
                adapter.setPosition(0)
            }
        }
    }

    /**
     * Returns true so the scroll counts as handled; scroll and click both go to
     * onAppDrawerClicked.
     */
    override fun onViewScrolled(view: View?, velocity: Float): Boolean {
        context.itemController.homeScreen.onAppDrawerClicked()
        return true
    }

    override fun onViewClicked(view: View) {
        context.itemController.homeScreen.onAppDrawerClicked()
    }

    override suspend fun loadItems() {
        val data = withContext(Dispatchers.IO) {
            val applications = context.appModel.getAllItems()
            val holder = PayloadHolder(context, applications.size)
            holder.entries.add(PayloadHolder.Entry(favoritesItem, -1))
            holder.add(currentSection.get())
            val sortLabels = context.sortLabels
            // Hidden apps stay out, but for the one load the hidden-apps page asks to show them (SHOW_HIDDEN).
            val showHidden = context.hiddenApps.keySet.run { dirty.set(false); remove(HiddenAppsMode.SHOW_HIDDEN) }
            for (app in applications) {
                if (!showHidden && !app.isVisible()) continue
                val item = DrawerItem(context, 0, app)
                holder.add(sortLabels.wrap(context, item))
            }
            // Action 20 is added only for non-pro users and action 21 always; both share
            // settingsItem as header and come after every app.
            if (!context.stateStore.currentValue().isPro) {
                holder.add(DrawerItem(context, 0, BuiltInAction(context, 20), header = settingsItem))
            }
            holder.add(DrawerItem(context, 0, BuiltInAction(context, 21), header = settingsItem))
            holder
        }
        items = data.items
        val entries = data.entries
        payloads = entries
        val changeQueue = context.changeQueue
        // The entries are stored in the queue whether or not a receiver is attached.
        changeQueue.queued = entries
        // Push the new entries straight away when the queue is already attached
        if (changeQueue.attached) {
            changeQueue.receiver.update(entries)
        }
    }

    override fun onStateChanged(state: StateValue) {
        refresh()
    }

    /**
     * searchIcon has no initializer, so it must be set here before refresh runs and the listeners
     * are registered.
     */
    init {
        searchIcon = if (enabled) {
            null
        } else {
            DrawableResource(component.context, R.drawable.ic_search_24dp)
        }
        refresh()
        component.stateStore.addListener(this)
        component.syncHub.listeners += this
    }

    /** Apps were installed, updated or removed: the page lists them again. */
    override fun onBatch(installed: List<LauncherItem>, updated: List<LauncherItem>, removed: List<LauncherItem>) = refresh()

}

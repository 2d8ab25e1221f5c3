package app.launcher

import android.content.pm.LauncherApps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Edits the home favourites: every app as a toggle tile (checked: on home, first, in home's order); a tap puts it on or takes it off home, a favourite's drag handle moves it. The apps' shortcut config activities follow: ticking one starts it, and the shortcut it returns goes on home. */
class FavouritesPage(component: AppComponent) :
    TreeNode(component, ItemType.FAVOURITES, intArrayOf(), false, component.itemController.homeScreen), ItemActionHandler {
    private val settings = ToggleSettings(false)

    override suspend fun loadItems() {
        val apps = withContext(Dispatchers.IO) { context.appModel.getAllItems() + shortcutConfigActivities() }
        val on = context.itemStore.items
        children = (on + (apps - on.toSet())).mapTo(ArrayList()) {
            TouchBoundsToggleItem(context, it, this, it in on, it.sequenceNumber.toLong(), SortKey.LAST, settings, it in on)
        }
    }

    override fun handle(itemId: Long, checked: Boolean, settings: ToggleSettings) {
        val item = children.firstNotNullOfOrNull { (it as? TouchBoundsToggleItem)?.takeIf { t -> t.itemId == itemId }?.item } ?: return
        if (item is ShortcutProviderItem) {
            if (checked) item.launch(context)
            return refresh()
        }
        scope.launch {
            context.itemStore.transaction { it.setPinned(item, checked) }
            save(item.takeUnless { checked })
            refresh()
        }
    }

    /** Drops land on favourites only (TileAdapter.canDropOver checks the target's handle). */
    override fun canMoveTo(from: Int, to: Int) = true

    /** A favourite's tile was dragged from [from] to [to]: home shows the favourites in the new order. */
    fun move(from: Int, to: Int) {
        children = ArrayList(children).apply { add(to, removeAt(from)) }
        controller.updateChildren(children, true)
        context.repository.favourites.set(children.mapNotNull { (it as? TouchBoundsToggleItem)?.takeIf { t -> t.checked }?.item })
        scope.launch { save(null) }
    }

    /** The shortcut config activities (legacy shortcuts) of every profile's apps. */
    private fun shortcutConfigActivities(): List<LauncherItem> = context.userCache.getUserProfiles()
        .flatMap { context.context.getSystemService(LauncherApps::class.java).getShortcutConfigActivityList(null, it) }
        .mapIndexed { i, info -> ShortcutProviderItem.ConfigActivity(context, info, i) }

    /** Stores the favourite apps' places (ItemStore loads them at start), and takes [off] off. */
    private suspend fun save(off: LauncherItem?) {
        val pinned = context.itemStore.items.toList() // read on main, where the list changes
        withContext(Dispatchers.IO) {
            val dao = context.database.dao()
            if (off is EditableDetailsItem) dao.setPinned(off.key.subId, 0, 0)
            pinned.forEachIndexed { i, it -> if (it is EditableDetailsItem) dao.setPinned(it.key.subId, 8192, i) }
        }
    }
}

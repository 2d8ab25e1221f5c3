package app.launcher

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A hidden app's row on the hidden-apps page; a tap shows the app again (clears bit 0x8 of its apps-table row). */
class BlacklistEntryItem(component: AppComponent, @JvmField val item: LauncherItem) :
    BaseItem(component, 9, item.key.hashValue().toLong()) {
    override fun bindView(holder: TileAdapter.TileViewHolder) {
        val tile = holder as BaseTileViewHolder
        tile.titleView.text = item.label
        item.loadIconAsync(tile)
    }

    // TileAdapter calls this when the tile is tapped.
    override fun onTileClick(viewItem: TileAdapter.TileViewHolder, view: View) {
        val app = item as? EditableDetailsItem ?: return
        val packageName = app.appInfo.packageName()
        owner.launch {
            withContext(Dispatchers.IO) { owner.database.dao().unhide(packageName, app.appInfo.className, app.userHandle) }
            owner.appModel.reload(listOf(ChangeItem(packageName, app.userHandle)))
            (owner.itemController.checkedNode as? BlacklistMenuItem)?.refresh()
        }
    }
}

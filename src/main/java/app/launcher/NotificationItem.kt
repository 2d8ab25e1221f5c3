package app.launcher

import android.view.View

/** A pop-up tile (type 29): the notification [entry] posted for [child], a shortcut of [item]; tapping it opens the notification. */
class NotificationItem(component: AppComponent, @JvmField val item: LauncherItem, @JvmField val child: LauncherItem, @JvmField val entry: NotificationEntry, index: Int, hidden: Boolean) :
    BaseItem(component, 29, index.toLong()) {
    init {
        isVisible = !hidden
    }

    override fun bindView(holder: TileAdapter.TileViewHolder) {
        entry.bindContent(item, holder as TileAdapter.HeaderTileViewHolder)
    }

    override fun onTileClick(holder: TileAdapter.TileViewHolder, view: View) {
        if (entry.openContent(owner, view)) {
            owner.popupController.activeSession?.let { owner.bus.dispatch(owner, it.sessionId, this) }
        }
    }
}

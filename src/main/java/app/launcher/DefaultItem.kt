package app.launcher

import android.view.View

/** A pop-up tile (type 9) for [child], a shortcut of [item]; tapping it launches the shortcut and closes the pop-up. */
class DefaultItem(component: AppComponent, @JvmField val item: LauncherItem, @JvmField val child: LauncherItem, index: Int, hidden: Boolean) :
    BaseItem(component, 9, index.toLong()) {
    init {
        isVisible = !hidden
    }

    override fun bindView(viewHolder: TileAdapter.TileViewHolder) {
        val holder = viewHolder as BaseTileViewHolder
        holder.titleView.text = child.label
        child.loadIconAsync(holder)
    }

    override fun onTileClick(viewItem: TileAdapter.TileViewHolder, view: View) {
        child.launch(owner, view, this)
        owner.popupController.activeSession?.let { owner.bus.dispatch(owner, it.sessionId, this) }
    }
}

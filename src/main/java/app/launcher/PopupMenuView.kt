package app.launcher

import android.view.View
import android.widget.PopupMenu

/** Shows a [SearchButtonMenu] as a pop-up menu at its anchor view. */
object PopupMenuView {
    fun show(@Suppress("UNUSED_PARAMETER") component: AppComponent, anchor: View, menu: SearchButtonMenu) {
        val popup = PopupMenu(anchor.context, anchor)
        menu.actions.forEachIndexed { i, action -> popup.menu.add(0, i, i, action.label) }
        popup.setOnMenuItemClickListener { menu.onPicked(menu.actions[it.itemId]); true }
        popup.show()
    }
}

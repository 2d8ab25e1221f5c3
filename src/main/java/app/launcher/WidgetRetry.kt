package app.launcher

import dralalio.launcher.widget.WidgetManager

/** Tries again a widget whose provider info was missing: the tile is put anew, so home binds it again. */
class WidgetRetry(private val manager: WidgetManager, private val item: WidgetTile) : Runnable {
    override fun run() {
        manager.restoreWidget(item)
    }
}

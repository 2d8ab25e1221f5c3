package app.launcher

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Applies item events: a picked icon becomes the item's icon and its shown tiles are drawn again; a
 * pop-up tile that opened its content closes its pop-up. Other events go to [events]' collectors.
 */
class ItemEventBus(private val controller: ItemController) {
    fun dispatch(item: LauncherItem, event: IconPickedEvent) {
        item.icon = event.image
        item.hasIcon = true
        val adapter = controller.tileAdapter
        adapter.items.forEachIndexed { i, tile -> if (tile is DrawerItem && tile.item == item) adapter.notifyItemChanged(i) }
    }

    @JvmField val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    fun post(event: Any) {
        events.tryEmit(event)
    }

    /** A prompt of [type] asked for by [source]: the pair goes to [events]' collectors. */
    fun post(type: PromptType, source: Any) = post(type to source)

    /** [tile] of pop-up [sessionId] opened its content: that pop-up closes if it still shows. */
    fun dispatch(owner: AppComponent, sessionId: Int, @Suppress("UNUSED_PARAMETER") tile: BaseItem) {
        if (owner.popupController.activeSession?.sessionId == sessionId) owner.popupController.dismissPrompt()
    }
}

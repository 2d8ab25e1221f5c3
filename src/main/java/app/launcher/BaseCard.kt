package app.launcher

/** A card source of the home list: the items it shows now and the tile of each; its [host] is told when they change. */
abstract class BaseCard(@JvmField protected val component: AppComponent, @JvmField protected val host: CardHost) {
    abstract fun visibleItems(): List<LauncherItem>
    abstract fun createMediaItem(item: LauncherItem): SuggestionItem?
    abstract fun unregisterReceiver()
}

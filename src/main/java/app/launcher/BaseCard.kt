package app.launcher

/** A card source of the home list; its [host] is told when the items it shows change. */
abstract class BaseCard(@JvmField protected val component: AppComponent, @JvmField protected val host: CardHost) : ListItem {
    abstract fun unregisterReceiver()
}

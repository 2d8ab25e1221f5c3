package app.launcher

/** Collects a node's tiles while it loads; [entries] are the headers placed before the tile at their index. */
class PayloadHolder(@JvmField val context: AppComponent, size: Int) {
    @JvmField val items = ArrayList<BaseItem>(size)
    @JvmField val entries = ArrayList<Entry>()

    fun add(item: BaseItem) {
        items += item
    }

    /** Something a node passes on to the change queue when it publishes its tiles. */
    interface Listener

    /** A header shown before the tile at [index] (-1: before the first). */
    class Entry(@JvmField val header: Any, @JvmField val index: Int) : Listener
}

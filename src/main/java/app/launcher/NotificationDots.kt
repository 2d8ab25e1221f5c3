package app.launcher

/** The apps (package and user) that have notifications: their home tiles carry a dot; listeners hear each one gained or lost. */
class NotificationDots {
    interface Listener {
        fun onDotChanged(update: ItemUpdate, added: Boolean)
    }

    @JvmField val listeners = ArrayList<Listener>()
    private val dotted = HashSet<ItemUpdate>()

    fun setDot(update: ItemUpdate, shown: Boolean) {
        if (if (shown) dotted.add(update) else dotted.remove(update)) {
            listeners.toList().forEach { it.onDotChanged(update, shown) }
        }
    }

    fun createHsi(context: AppComponent, info: SuggestionItem): BaseItem2 =
        HomeInfoHsi(context, info, info.item.section in dotted)
}

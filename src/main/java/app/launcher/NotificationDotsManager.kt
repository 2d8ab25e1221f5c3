package app.launcher

/** Redraws the home tiles of an app whose notification dot came or went; it shows no tiles of its own. */
class NotificationDotsManager(component: AppComponent, host: CardHost) : BaseCard(component, host), NotificationDots.Listener {
    init {
        component.notificationDots.listeners += this
    }

    override fun items(): Collection<LauncherItem> = emptyList()
    override fun infoFor(item: LauncherItem): SuggestionItem? = null

    override fun onDotChanged(update: ItemUpdate, added: Boolean) {
        val repository = component.repository
        host.updateItems((repository.favourites.items + repository.mostUsed.items).filter { it.section == update })
    }

    override fun unregisterReceiver() {
        component.notificationDots.listeners -= this
    }
}

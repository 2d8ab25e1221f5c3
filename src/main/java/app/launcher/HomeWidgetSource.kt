package app.launcher

/** The home list's widget tiles: they follow the favourites, so their places change with them ([refresh]). */
class HomeWidgetSource(private val component: AppComponent, private val host: CardHost) : ListItem {
    override fun items(): Collection<LauncherItem> = component.widgetManager.widgets

    override fun infoFor(item: LauncherItem): SuggestionItem? {
        val index = component.widgetManager.widgets.indexOf(item)
        return if (index >= 0) SuggestionItem(item, HsiOrder.FAVOURITE, component.repository.favourites.items.size + index) else null
    }

    fun refresh() = host.updateItems(component.widgetManager.widgets.toList())
}

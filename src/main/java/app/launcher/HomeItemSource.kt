package app.launcher

/** The home list's item source: the favourites, then the most-used apps that are not favourites, each at its list index. */
class HomeItemSource(component: AppComponent, host: HomeScreenView) : ListItem {
    private val repository = component.repository

    override fun items(): Collection<LauncherItem> = repository.favourites.items + repository.mostUsed.items

    /** The info holds the list's own item: [item] may be an earlier item of the same app (home's list changes pass the old list too). */
    override fun infoFor(item: LauncherItem): SuggestionItem? {
        val favourite = repository.favourites.items.indexOf(item)
        if (favourite >= 0) return SuggestionItem(repository.favourites.items[favourite], HsiOrder.FAVOURITE, favourite)
        val used = repository.mostUsed.items.indexOf(item)
        return if (used >= 0) SuggestionItem(repository.mostUsed.items[used], HsiOrder.MOST_USED, used) else null
    }
}

package app.launcher

import ninja.sesame.lib.bridge.v1.SearchResults

/** The search list for [query]: the apps whose label holds it, earliest match first, then Sesame's shortcuts found for it. */
internal fun runSearchQuery(provider: SearchSuggestionProvider, query: String, results: SearchResults?): ArrayList<BaseItem> {
    val component = provider.context
    val matches = component.appModel.getAllItems().mapNotNull { SearchSuggestionProvider.findMatch(provider, it, query, false) }.sorted()
    val items = matches.mapTo(ArrayList<BaseItem>()) { DrawerItem(component, 0, it.match) }
    if (results != null && results.queryTerm == query) {
        results.shortcuts.mapNotNullTo(items) { shortcut -> SearchSuggestionProvider.toSuggestion(provider, shortcut)?.let { DrawerItem(component, 0, it) } }
    }
    return items
}

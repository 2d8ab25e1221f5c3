package app.launcher

import ninja.sesame.lib.bridge.v1.SesameFrontend
import ninja.sesame.lib.bridge.v1.SuggestOnComplete

/** Searches for the typed [query]: the node lists its matching apps again, and Sesame, when ready, is asked for shortcuts, which reach [callback]. */
internal fun QuerySearch(component: AppComponent, provider: SearchSuggestionProvider, sesame: SesameIntegrationManager, query: String, callback: SuggestOnComplete) {
    provider.refresh()
    if (sesame.isReady()) SesameFrontend.search(component.context, query, callback)
}

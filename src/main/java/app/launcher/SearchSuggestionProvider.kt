/*
 * Fills a search node's items from the typed query. With no text it lists all apps. Otherwise it
 * runs a search on the IO dispatcher, using the latest results delivered through onComplete. The
 * query setter keeps the previous text so loadItems can delay one-character growth. reset logs a
 * non-empty query to analytics before clearing both strings.
 */
package app.launcher

import android.os.Bundle
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import ninja.sesame.lib.bridge.v1.SearchResults
import ninja.sesame.lib.bridge.v1.SesameShortcut
import ninja.sesame.lib.bridge.v1.SuggestOnComplete

internal class SearchSuggestionProvider(component: AppComponent, parent: TreeNode) : TreeNode(
        component, ItemType.SEARCH, intArrayOf(9), false, parent), SuggestOnComplete {

    /**
     * These are the latest results from onComplete. They are passed to each search and replaced
     * only under the rule in onComplete.
     */
    private var results: SearchResults? = null
    /** The typed text; the one before it is kept to tell a query grown by one character. */
    var query: String = ""
        set(value) { lastQuery = field; field = value }
    private var lastQuery: String = ""
    private val matcher = LabelTruncator(component)

    /**
     * Orders matches by where the query first occurs in the label, so a hit at index 0 sorts
     * before one at index 3.
     */
    class SearchMatch(val match: LauncherItem, val index: Int) : Comparable<SearchMatch> {
        override fun compareTo(other: SearchMatch): Int {
            return index - other.index
        }
    }

    override fun getDecoration(): LabelItem {
        return LabelItem(query, true)
    }

    override suspend fun loadItems() {
        // The query is read once, so a change made during the delay does not affect this load.
        val query = this.query
        if (query.isEmpty()) {
            // No query text entered
            items = withContext(Dispatchers.IO) {
                loadAllApps(this@SearchSuggestionProvider)
            }
        } else {
            // Going from "abcd" to "abcde" (length 5, one more, not a power of two) waits 500 ms.
            // Reaching length 8, or pasting several characters, does not wait.
            query.length.let { length ->
                if (length > 4 && length and (length - 1) != 0 && length - lastQuery.length == 1) {
                    // Longer queries grown by one character wait briefly, except at power-of-two lengths
                    delay(500L)
                }
            }
            val results = this.results
            items = withContext(Dispatchers.IO) {
                runSearchQuery(this@SearchSuggestionProvider, query, results)
            }
        }
    }

    override fun onComplete(newResults: SearchResults) {
        // Without prior results, the new ones are always taken. Otherwise they replace the old
        // ones only when their iter is larger and the query term differs. Each replacement calls
        // refresh.
        results?.let { oldResults ->
            if (oldResults.iter < newResults.iter && !ObjectUtils.equal(oldResults.queryTerm,
                            newResults.queryTerm)) {
                this.results = newResults
                this.refresh()
            }
        } ?: run {
            this.results = newResults
            this.refresh()
        }
    }

    override fun reset() {
        super.reset()
        // The term is logged before query is cleared below, since the event needs it.
        if (!TextUtils.isEmpty(query)) {
            val analytics = context.analytics
            if (!TextUtils.isEmpty(query)) {
                val bundle = Bundle()
                bundle.putString("search_term", query)
                analytics.logEvent("search", bundle)
            }
        }
        query = ""
        // Setting query to "" copied the old text into lastQuery, so lastQuery is cleared
        // afterwards.
        lastQuery = ""
    }

    companion object {

        fun toSuggestion(provider: SearchSuggestionProvider, shortcut: SesameShortcut)
                = provider.context.sesame.getOrCreateShortcut(shortcut)

        fun findMatch(
                provider: SearchSuggestionProvider, item: LauncherItem, query: String, prefixOnly: Boolean): SearchMatch? {
            // With prefixOnly, a label not starting with the query (ignoring case) gives null.
            // Otherwise a match anywhere counts: "cam" in "Webcam" gives index 3.
            if (!prefixOnly || item.label.startsWith(query, true)) {
                val index = item.label.indexOf(query, 0, true)
                if (index != -1) {
                    return SearchMatch(item, index)
                }
            }
            return null
        }
    }
}

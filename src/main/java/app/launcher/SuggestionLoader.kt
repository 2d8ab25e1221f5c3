package app.launcher

import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Filters the items matching the query in the background, then updates the state and its adapter once complete. */
class SuggestionLoader(
	private val context: AppComponent,
	private val state: CustomIconItem,
	private val groups: List<IconSection>,
	private val items: List<ImageItemBinder>,
	private val prefix: String?,
	private val query: String?,
	private val normalizer: LabelTruncator
) {
	private data class Match(val item: ImageItemBinder, val index: Int)
	private data class SuggestionResult(val items: List<ImageItemBinder>, val query: String)

	private inner class MatchComparator : Comparator<Match> {
		/**
		 * Match indices come from indexOf and are never negative, so subtraction cannot overflow.
		 * Earlier match positions sort first.
		 */
		override fun compare(o1: Match, o2: Match) = o1.index - o2.index
	}

	init {
		context.launch {
			// Filtering runs on Dispatchers.Default. The state is only touched afterwards, back in
			// the launching context.
			val result = suggest(groups, items, prefix, query, normalizer)
			// Only apply the result if the state is still the adapter's pending one
			if (ObjectUtils.equal(state.adapter.pending!!, state)) {
				state.query = result.query
				state.items = result.items
				// A separate copy, so the adapter's list and state.items do not share one
				// instance.
				state.results = ArrayList(state.items)
				state.controller.updateChildren(state.results, false)
			}
		}
	}

	private suspend fun suggest(groups: List<IconSection>, items: List<ImageItemBinder>, prefix: String?, query: String?, normalizer: LabelTruncator): SuggestionResult {
		return withContext(Dispatchers.Default) {
			// A null or empty query clears the results and stores an empty query.
			if (query.isNullOrEmpty()) {
				SuggestionResult(ArrayList(), "")
			}
			else {
				// The query is lowercased and labels are matched ignoring case.
				val adjusted = normalizer.truncate(query, false).lowercase()
				val results = match(groups, items, prefix, adjusted)
				SuggestionResult(results.map { it.item }, adjusted)
			}
		}
	}

	private fun match(groups: List<IconSection>, items: List<ImageItemBinder>, prefix: String?, query: String): List<Match> {
		val results = ArrayList<Match>()
		if (query.isNotEmpty()) {
			// With the prefix, every item is searched and matches keep the order of items,
			// unsorted.
			if (!prefix.isNullOrEmpty() && query.startsWith(prefix)) {
				for (item in items) {
					val index = item.item.label.indexOf(query, ignoreCase = true)
					if (index != -1) {
						results += Match(item, index)
					}
				}
			}
			else if (groups.isNotEmpty()) {
				// Only the first group's candidates are searched.
				val group = groups.first()
				val keys = mutableSetOf<String>()
				for (icon in group.items) {
					val label = icon.label
					val index = label.indexOf(query, ignoreCase = true)
					// The first candidate with a given key wins, and later duplicates are dropped.
					if (index != -1 && !keys.contains(icon.key)) {
						keys += icon.key
						results += Match(ImageItemBinder(context, state, icon), index)
					}
				}
				// Collections.sort is stable, so equal indices keep candidate order.
				Collections.sort(results, MatchComparator())
			}
		}
		return results
	}
}

package app.launcher

/** What a home list source shows for one item: the item, its [HsiOrder] kind and its place among that kind. */
open class SuggestionItem(@JvmField val item: LauncherItem, @JvmField val type: Int, @JvmField val position: Int)

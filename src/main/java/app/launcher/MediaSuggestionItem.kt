package app.launcher

/** A media app the suggestion card offers, badged with [iconRes]. */
class MediaSuggestionItem(component: AppComponent, type: Int, position: Int, @JvmField val iconRes: Int, item: LauncherItem) :
    SuggestionItem(item, type, position)

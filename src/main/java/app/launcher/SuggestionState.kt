package app.launcher

/** SuggestionLoader's state: the icon picker, whose search it filters. */
typealias SuggestionState = CustomIconItem

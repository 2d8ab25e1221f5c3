package app.launcher

/** Which kind of node the home list shows (see [ItemController.getCurrentType]). */
enum class ItemType { HOME, SEARCH, ALL, CREDITS, CUSTOM_ICON, BLACKLIST, FAVOURITES, WIDGETS }

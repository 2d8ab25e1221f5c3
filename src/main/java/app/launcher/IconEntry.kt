package app.launcher

/** One icon of an icon pack: its drawable name (key and iconPath), its label and its resource id. */
class IconEntry(val key: String, val label: String, val iconPath: String, val imageId: Int)

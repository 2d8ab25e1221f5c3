package app.launcher

/** An installed icon pack as the picker offers it: its package and its label. */
data class IconPackInfo(val packageName: String, val label: String?)

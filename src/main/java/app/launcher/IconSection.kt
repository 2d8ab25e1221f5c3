package app.launcher

/** A named group of an icon pack's icons, e.g. "All" (the icon picker's first section). */
class IconSection(@JvmField val name: String, @JvmField val items: List<ImageItem>)

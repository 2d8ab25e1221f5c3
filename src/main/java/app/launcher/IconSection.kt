package app.launcher

/** A named group of an icon pack's icons, as the per-app icon picker lists them. */
class IconSection(val name: String, val items: List<IconEntry>)

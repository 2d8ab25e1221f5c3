package app.launcher

/** The compact (non-detailed) form of a [ShortcutMenuEntry]. */
class CompactShortcutMenuEntry(menu: AppPopUp?, shortcut: ShortcutEntity) : ShortcutMenuEntry(menu, shortcut)

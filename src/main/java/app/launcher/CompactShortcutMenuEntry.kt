package app.launcher

/** The compact (non-detailed) form of a [ShortcutMenuEntry]. */
class CompactShortcutMenuEntry(menu: PromptSession?, shortcut: ShortcutEntity) : ShortcutMenuEntry(menu, shortcut)

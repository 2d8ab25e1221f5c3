package app.launcher

/** A row of the app pop-up [menu] for one stored app shortcut. */
open class ShortcutMenuEntry(@JvmField val menu: PromptSession, @JvmField val shortcut: ShortcutEntity)

package app.launcher

/** A row of the app pop-up [menu] (null while the pop-up's rows are still being loaded) for one stored app shortcut. */
open class ShortcutMenuEntry(@JvmField val menu: AppPopUp?, @JvmField val shortcut: ShortcutEntity)

package app.launcher

/** The module's AppShortcut, built once by the registry. */
object AppShortcutProvider : ComponentPart({ AppShortcut() })

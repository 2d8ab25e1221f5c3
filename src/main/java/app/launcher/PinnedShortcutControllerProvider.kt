package app.launcher

/** The module's PinnedShortcutController: the component's. */
object PinnedShortcutControllerProvider : ComponentPart({ it.pinnedShortcuts })

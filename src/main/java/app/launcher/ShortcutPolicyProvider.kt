package app.launcher

/** The module's shortcut policy: ShortcutExclusionFilter, which keeps Sesame shortcuts out of a menu. */
object ShortcutPolicyProvider : ComponentPart({ ShortcutExclusionFilter })

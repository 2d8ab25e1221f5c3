package app.launcher

/** A changed shortcut: its id and its user's serial number. */
data class ShortcutKey(val id: String?, val userId: Long)

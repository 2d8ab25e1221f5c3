package app.launcher

/** What the search toolbar shows: its [text], whether it is [editable], and the list position it hides past (null: always shown). */
data class ToolbarState(val text: CharSequence?, val editable: Boolean, val scrollThreshold: Int?)

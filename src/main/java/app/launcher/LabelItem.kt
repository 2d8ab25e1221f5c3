package app.launcher

/** A node's title: its text and whether it is the text being searched for. */
class LabelItem(@JvmField val text: CharSequence, @JvmField val isQuery: Boolean = false)

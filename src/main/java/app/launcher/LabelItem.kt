package app.launcher

/** A node's title: its text and whether it is the text being searched for; as a sort key, it orders by its text. */
class LabelItem(@JvmField val text: CharSequence, @JvmField val isQuery: Boolean = false) : SortKey(0) {
    override fun getLabel() = text
    override fun getId() = 0L
}

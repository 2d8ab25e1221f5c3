package app.launcher

/** The stable ids of list items. */
object ItemsHelper {
    /** The stable list id of [item] in its [variant]: one item shown in two ways gets two ids. */
    @JvmStatic @JvmOverloads
    fun computeItemId(item: DiffItem, variant: Int = 0): Long = 31 * item.id + variant
}

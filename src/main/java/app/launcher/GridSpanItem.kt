package app.launcher

/** A home tile's place in the icon-pack grid: how many columns it spans, from which column. */
interface GridSpanItem {
    fun getSpanSize(): Int
    fun getSpanIndex(): Int
}

package app.launcher

/** An item known by its [id]. */
interface ItemRecord {
    val id: String
}

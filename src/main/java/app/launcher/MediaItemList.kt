package app.launcher

/** The media suggestion card's apps: the top audio app, once found. */
class MediaItemList(private val component: AppComponent) {
    private val added = ArrayList<LauncherItem>()
    val items: List<LauncherItem> get() = added

    fun addItem(row: LookupResult) {
        added += EditableDetailsItem(component, row)
    }
}

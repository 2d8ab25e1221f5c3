package app.launcher

/** The items of the profiles: apps by id and by key, a profile's items, and the launches that count for a new profile. */
class ProfileItems(private val component: AppComponent) {
    /** Launches from this time on count: the last 30 days, the window UsageUpdater weighs. */
    val timestamp get() = System.currentTimeMillis() - 2592000000L

    fun appById(subId: Int, @Suppress("UNUSED_PARAMETER") persist: Boolean): LauncherItem? = component.appModel.apps.getOrNull(subId)

    fun labelOf(key: ItemKey, @Suppress("UNUSED_PARAMETER") persist: Boolean): String? = find(key)?.label

    /** The stored items of profile [entryId] that are still there. */
    fun itemsOf(entryId: Int, @Suppress("UNUSED_PARAMETER") persist: Boolean): List<LauncherItem> =
        component.database.getStore().queryRange(entryId, 2).mapNotNull(::find)

    private fun find(key: ItemKey) = (component.appModel.apps.filterNotNull() + component.appModel.customItems()).firstOrNull { it.key == key }
}

package app.launcher

/** Finds apps in the apps table by package and user: their ids (an app's id is its row's sortKey) and colours. */
class ResourceIdResolver(private val component: AppComponent) {
    private fun rows(packageName: String, userSerial: Long) = component.database.dao().queryProvider(packageName, userSerial)

    fun findResId(packageName: String, className: String, userSerial: Long): Int? =
        rows(packageName, userSerial).firstOrNull { it.className == className }?.sortKey

    fun getIds(packageName: String, userSerial: Long): IntArray = rows(packageName, userSerial).map { it.sortKey }.toIntArray()

    fun findColor(packageName: String, userSerial: Long): Int? = component.appColors.find(packageName, userSerial)

    /** ShortcutFactory reads the resolver as idResolver.getResolver(). */
    fun getResolver() = this
}

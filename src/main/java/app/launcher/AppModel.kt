package app.launcher

import dralalio.launcher.util.EntityException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The launchable apps of every profile. Each activity LauncherApps lists becomes a row of the apps
 * table (AppEntityLoader builds it, merged with the row stored before) and an app item; reloading
 * some packages (or all, for null) publishes what was installed, updated and removed to the sync hub
 * and, as the app list (kind 9), to the home lists' listeners.
 */
class AppModel(private val component: AppComponent) {
    private val items = LinkedHashMap<String, LauncherItem>()
    /** One reload at a time: a full one begun before an install must not drop the app that install added. */
    private val reloading = Mutex()

    init {
        InitialSyncTask(component, component.syncWatcher.monitor)
    }

    /** Sorted by label; with smart sort (SMART_SORT) the more used of equal labels first. */
    fun getAllItems(): List<LauncherItem> = synchronized(items) { items.values.sortedWith(LauncherItem.comparatorFor(component)) }

    /** The app items indexed by their key's subId (UsageUpdater weighs launches by it). */
    val apps: Array<LauncherItem?>
        get() = synchronized(items) {
            arrayOfNulls<LauncherItem>((items.values.maxOfOrNull { it.key.subId } ?: -1) + 1).also { a -> items.values.forEach { a[it.key.subId] = it } }
        }

    /** The app item under [address], its key ("component/user serial"); null when none. */
    fun findApp(address: String): LauncherItem? = synchronized(items) { items[address] }

    /** The custom items (stored shortcuts and folders, key type 2) on home. */
    fun customItems() = component.repository.favourites.items.filter { it.key.type == 2 }

    suspend fun reload(packages: Collection<ChangeItem>?) = reloading.withLock {
        val names = packages?.map { it.packageName }?.distinct()
        val (fresh, removedKeys) = withContext(Dispatchers.IO) {
            val dao = component.database.dao()
            val stored = (if (names == null) dao.getAll() else dao.getByPackages(names)).associateBy { keyOf(it) }
            val loader = AppEntityLoader(component, 0L, null, 6)
            val monitor = component.syncWatcher.monitor
            val rows = LinkedHashMap<String, LookupResult>()
            for (user in component.userCache.getUserProfiles()) {
                for (name in names ?: listOf(null)) {
                    for (info in monitor.getActivities(name, user)) {
                        val serial = component.userCache.getSerialNumber(user)
                        val key = "${info.componentName.flattenToString()}/$serial"
                        try {
                            rows[key] = loader.mergeExisting(info, stored[key], false)
                        } catch (e: EntityException) {
                            Logger.report(e, key)
                        }
                    }
                }
            }
            val gone = stored.filterKeys { it !in rows }
            // A new app gets the next free id: its key's subId, which must not be 0.
            var lastId = dao.maxSortKey()
            rows.values.filter { it.sortKey == 0 }.forEach { it.sortKey = ++lastId }
            dao.insertAll(rows.values.toList())
            dao.deleteAll(gone.values.toList())
            rows.mapValues { EditableDetailsItem(component, it.value) as LauncherItem } to gone.keys
        }
        val installed = ArrayList<LauncherItem>()
        val updated = ArrayList<LauncherItem>()
        val removed = ArrayList<LauncherItem>()
        synchronized(items) {
            for ((key, item) in fresh) (if (items.put(key, item) == null) installed else updated) += item
            // A full reload also drops the items of packages no longer listed at all.
            val dropped = if (names == null) items.keys - fresh.keys else removedKeys
            dropped.forEach { key -> items.remove(key)?.let { removed += it } }
        }
        component.syncHub.publish(installed, updated, removed)
        // Home's favourites take their reloaded items (a new label or icon).
        component.repository.favourites.run { updated.filter { it in items }.takeIf { it.isNotEmpty() }?.let(::update) }
        component.repository.apps.set(getAllItems())
    }

    private fun keyOf(row: LookupResult) = "${row.packageName}/${row.className}/${row.userSerial}"
}

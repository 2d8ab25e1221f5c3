/*
 * Listens to system LauncherApps callbacks for package and shortcut events and turns each event
 * into ChangeItem entries (package name plus user serial number). processChange routes those
 * entries by ChangeKind to a task. Construction both registers the callback and adds the monitor
 * to host.releasables, which release() pairs with by unregistering. On Q and later, shortcut
 * changes collect in pendingChanges and reach listener about one second after the first item of a
 * batch. The monitor also answers activity queries across user profiles and shortcut queries,
 * returning empty results when the user is null or the shortcut service throws.
 */
package app.launcher

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.UserHandle
import java.util.Collections
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LauncherAppsMonitor(val host: AppComponent) : LauncherApps.Callback(), Releasable {
    @JvmField val context: Context
    @JvmField val launcherApps: LauncherApps
    /**
     * Covers dynamic, pinned and manifest shortcuts; queryShortcut uses it.
     */
    val queryFlags = LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED or LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST

    var pendingChanges: ChangeBatch<ChangeItem>? = null
    var listener: ChangeListener? = null
    
    init {
        context = host.context
        launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE)
                as LauncherApps

        host.releasables += this
        launcherApps.registerCallback(this)
    }
    
    companion object {
        const val DEFAULT_FLAGS = 0
        
        /**
         * With a null name the query gets no package, activity or id filter. A SecurityException
         * or IllegalStateException from getShortcuts leaves shortcuts null, which yields an empty
         * list. Each ShortcutInfo returned is wrapped in a SystemShortcut.
         */
        fun getShortcutsFor(monitor: LauncherAppsMonitor,
                queryFlags: Int, name: String?, user: UserHandle,
                app: ComponentName? = null,
                ids: List<String>? = null): List<SystemShortcut> {
            var shortcuts: List<ShortcutInfo>? = null
            val query = LauncherApps.ShortcutQuery()
            query.setQueryFlags(queryFlags)
            if (name != null) {
                query.setPackage(name)
                query.setActivity(null)
                query.setShortcutIds(ids)
            }
            try {
                shortcuts = monitor.launcherApps.getShortcuts(query, user)
            } catch (e: SecurityException) {
            } catch (e: IllegalStateException) {
            }
            return shortcuts?.map { SystemShortcut(monitor.host, monitor, it) } 
                ?: emptyList()
        }
    }
    
    /**
     * Queries every shortcut of the package, with no app or id filter.
     */
    fun getShortcutsFor(flags: Int, packageName: String?, user: UserHandle) = getShortcutsFor(this, flags, packageName, user)

    /**
     * A null user gives an empty list without calling the system service.
     */
    fun getActivities(name: String?, user: UserHandle?): List<LauncherActivityInfo> = when {
        user == null -> emptyList()
        else -> launcherApps.getActivityList(name, user)
    }
    
    /**
     * Looks up the user serial number once for all names, then sizes the batch to the name count.
     */
    fun enqueuePackages(names: Array<out String>, 
            user: UserHandle, flags: ChangeKind) {
        val userId = host.userCache.getSerialNumber(user)
        val changes = ChangeBatch<ChangeItem>(names.size)
        names.forEach { changes += ChangeItem(it, userId) }
        processChange(changes, flags)
    }

    /**
     * Before Q it returns true without asking the system. On Q and later, a failing call is logged
     * and treated as no permission.
     */
    fun hasHostPermission(): Boolean = when { 
        Utilities.ATLEAST_Q -> try {
                launcherApps.hasShortcutHostPermission()
            } catch (e: SecurityException) {
                Logger.report(e, "Failed to make shortcut manager call")
                false
            } catch (e: IllegalStateException) {
                Logger.report(e, "Failed to make shortcut manager call")
                false
            }

        else -> true
    }

    fun dispatch(change: ChangeItem, changeType: ChangeKind) = 
        processChange(Collections.singletonList(change), changeType)

    /**
     * Lists the activities of the component's package, then keeps only the exact component match;
     * it returns null if none matches or the user is null.
     */
    fun findActivity(query: ActivityQuery): LauncherActivityInfo? {
        val packageName = query.componentName.packageName
        return getActivities(packageName, query.user).firstOrNull { it.componentName == query.componentName }
    }
    
    /**
     * With one profile the per-user lists are not merged. Otherwise the result holds each
     * profile's activities in profile order.
     */
    fun getAllUsersActivities(name: String?): List<LauncherActivityInfo> {
        val profiles = host.userCache.getUserProfiles()
        return if (profiles.size == 1) {
            getActivities(name, profiles.single())
        } else {
            profiles.mapTo(mutableListOf()) { getActivities(name, it) }.flatten()
        }
    }

    /**
     * Each kind maps to one task constructor. The created task is neither stored nor returned.
     */
    fun processChange(list: List<ChangeItem>, kind: ChangeKind) {
        when (kind) {
            ChangeKind.NEW -> PackageChangeTask(host, this, list)
            ChangeKind.UPDATED -> InstallTask(host, list)
            ChangeKind.DELETED -> RemoveTask(host, list)
            ChangeKind.IDLE -> UpdateTask(host, list)
        }
    }

    override fun onPackageAdded(packageName: String, user: UserHandle) {
        dispatch(ChangeItem(packageName, host.userCache.getSerialNumber(user)), ChangeKind.NEW)
    }

    /**
     * A changed package is routed as NEW, the same as an added one.
     */
    override fun onPackageChanged(packageName: String, user: UserHandle) {
        dispatch(ChangeItem(packageName, host.userCache.getSerialNumber(user)), ChangeKind.NEW)
    }

    override fun onPackageRemoved(packageName: String, user: UserHandle) {
        dispatch(ChangeItem(packageName, host.userCache.getSerialNumber(user)), ChangeKind.DELETED)
    }
    
    /**
     * When set, the next onPackagesAvailable runs InitialSyncTask instead of enqueueing the names.
     * It also clears the flag, so only that one call is diverted.
     */
    var ignoreFirstAvailable = false
    override fun onPackagesAvailable(names: Array<out String>, user: UserHandle, 
        replacing: Boolean) {
        when {
            ignoreFirstAvailable -> {
                ignoreFirstAvailable = false
                InitialSyncTask(host, this)
            }
            else -> enqueuePackages(names, user, ChangeKind.NEW)
        }
    }

    override fun onPackagesSuspended(names: Array<out String>, user: UserHandle) {
        super.onPackagesSuspended(names, user)
        enqueuePackages(names, user, ChangeKind.NEW)
    }

    override fun onPackagesUnavailable(names: Array<out String>, user: UserHandle, replacing: Boolean) {
    }

    override fun onPackagesUnsuspended(names: Array<out String>, user: UserHandle) {
        super.onPackagesUnsuspended(names, user)
        enqueuePackages(names, user, ChangeKind.NEW)
    }
        
    override fun onShortcutsChanged(packageName: String, shortcuts: List<ShortcutInfo>, user: UserHandle) {
        super.onShortcutsChanged(packageName, shortcuts, user)
        if (Utilities.ATLEAST_Q) {
            // Reuses the open batch if a flush is pending; otherwise it starts a new batch.
            val changes = pendingChanges ?: ChangeBatch<ChangeItem>()
            pendingChanges = changes

            // The first change of a batch schedules a delayed flush to the listener
            if (changes.add(ChangeItem(packageName, host.userCache.getSerialNumber(user))) 
                    && changes.size == 1) {
                // Example: three events inside one second. Only the first add leaves size 1, so
                // only it launches this job. After the delay the listener receives all three
                // items, and clearing pendingChanges lets the next event start a new batch.
                host.launch {
                    delay(1000)
                    // If no listener is set, the batch is dropped when it is cleared.
                    pendingChanges?.let { listener?.onChanged(it) }
                    pendingChanges = null
                }
            }
        }
    }
        
    /** What happened to the packages of a change. */
    enum class ChangeKind { NEW, UPDATED, DELETED, IDLE }

    interface ChangeListener {
        fun onChanged(batch: ChangeBatch<ChangeItem>)
    }

    /**
     * A null user gives null. Otherwise it asks for the single id within the package and returns
     * the first match or null.
     */
    fun queryShortcut(packageName: String, user: UserHandle?, id: String)
        = user?.let {
            getShortcutsFor(this, queryFlags, packageName, it, null, listOf(id)).firstOrNull()
        }

    /**
     * A failure while unregistering is reported and not rethrown.
     */
    override fun release() {
        try {
            launcherApps.unregisterCallback(this)
        } catch (e: Exception) {
            Logger.report(e, null)
        }
    }
}

/*
 * Keeps the launcher's stored shortcuts in step with the apps that publish them and with what is
 * pinned on home. Constructing it registers the instance with the lifecycle and permission
 * callbacks, the item store and the shortcut monitor, and queues a delayed startup task that later
 * calls initShortcuts. Pin requests start a config activity with REQUEST_PIN, onActivityResult
 * installs what comes back, and awaitShortcutConfig waits up to ten seconds for the item store to
 * produce the resulting StoredShortcutItem. Locking and unlocking always go through setPinned,
 * which applies the change in a coroutine on host.
 */
package app.launcher

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.LauncherApps
import android.os.Parcelable
import android.widget.Toast

import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.util.SwitchCaseException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import ninja.sesame.lib.bridge.v1.SesameFrontend
import ninja.sesame.lib.bridge.v1.SesameShortcut
import ninja.sesame.lib.bridge.v1.ShortcutAction

/**
 * Constructing an instance is enough to start receiving callbacks: the init block adds it as a
 * listener to every source below, and no method here removes it again.
 */
class PinnedShortcutController(
    val host: AppComponent,
    val shortcutRepo: LauncherAppsMonitor,
    val sesame: SesameIntegrationManager
) : ShortcutInitListener, HomeActivityHub.PermissionListener, LauncherAppsMonitor.ChangeListener,
    ItemStoreListener {

    /**
     * Set once the first initShortcuts call sees host permission, so later calls do nothing; it
     * also becomes true below N MR1, where no setup or sync is started.
     */
    var initialized = false
    /**
     * Read from host.preferences once, when the controller is built.
     */
    var prefs: SharedPreferences = host.preferences

    companion object {
        private const val REQUEST_PIN = 5402
    }

    init {
        // The contains checks stop this instance from being added twice to the lifecycle and
        // permission lists; the item store list gets no such check, and shortcutRepo.listener is a
        // single slot, so assigning it replaces any earlier listener.
        host.appCallbacks.lifecycle.apply {
            if (!listeners.contains(this@PinnedShortcutController))
                listeners.add(this@PinnedShortcutController)
        }

        host.appCallbacks.apply {
            if (!permissionListeners.contains(this@PinnedShortcutController))
                permissionListeners.add(this@PinnedShortcutController)
        }

        host.itemStore.listeners.add(this)
        shortcutRepo.listener = this
        // Sets the shortcuts up (or syncs them) once home has ticked after its start.
        host.app.homeCallbacks.observers.add(DelayedStartupTask(this))
    }

    /**
     * A stored flag decides the path: once it is true, a ShortcutSyncer is started; otherwise a
     * SetupTask runs, with a SetupCompletionHandler that reports back to this controller.
     */
    override fun initShortcuts(initCallbackMs: Long) {
        if (!initialized && shortcutRepo.hasHostPermission()) {
            if (SdkVersions.atLeastNMr1) {
                if (prefs.getBoolean("dralalio.launcher.key.N_SHORTCUTS_INITIALIZED", false)) {
                    ShortcutSyncer(host, this, shortcutRepo)
                } else {
                    SetupTask(host, shortcutRepo, SetupCompletionHandler(this))
                }
            }

            initialized = true
        }
    }

    /**
     * Only the removed list is read: each removed StoredShortcutItem that is disabled and still
     * unlocked gets locked again through setPinned.
     */
    override fun onFlagChanged(added: List<LauncherItem>, removed: List<LauncherItem>, changed: List<LauncherItem>) {
        for (item in removed) {
            if (item is StoredShortcutItem && item.isDisabled && !item.isLocked())
                setPinned(item, true)
        }
    }

    /**
     * Every change batch from the shortcut monitor starts a new ShortcutUpdateTask with the same
     * two flags that restoreShortcut passes.
     */
    override fun onChanged(diff: ChangeBatch<ChangeItem>) {
        ShortcutUpdateTask(host, shortcutRepo, diff, false, true)
    }

    /**
     * Has two paths. The Sesame path runs only when the integration is on, excludeSesame is false,
     * the state store is enabled and the app belongs to the primary user. Otherwise the path reads
     * the database alone and caps the menu with limitShortcuts. Database errors are logged and
     * give an empty list, and the list mixes menu entry objects with Sesame shortcut objects.
     */
    fun getShortcuts(
        menu: AppPopUp?,
        entry: EditableDetailsItem,
        detailed: Boolean = true,
        excludeSesame: Boolean = false
    ): List<Any> {
        val app = entry.appInfo
        val userSerial = host.userCache.getSerialNumber(app.user)
        val database = host.database
        val useSesame = sesame.isIntegrationEnabled() && !excludeSesame &&
            host.stateStore.currentValue().enabled &&
            host.userCache.isPrimaryUser(app.user)

        return if (useSesame) {
            val pinned: List<Any> = try {
                database.shortcutDao().getPinnedShortcuts(app.packageName(), app.className(), userSerial)
                    .map { if (detailed) ShortcutMenuEntry(menu, it) else CompactShortcutMenuEntry(menu, it) }
            } catch (e: Exception) {
                Logger.log(e)
                emptyList()
            }

            // When Sesame is not connected, the menu holds only the pinned database entries.
            val recent: List<Any> = if (!sesame.connected) {
                emptyList()
            } else {
                // Results that getOrCreateShortcut maps to null are dropped.
                SesameFrontend.getRecentComponentShortcuts(app.componentName, true, 8)
                    .mapNotNull { sesame.getOrCreateShortcut(it) }
            }

            // Pinned entries always come before the recent Sesame ones.
            if (pinned.isNotEmpty()) pinned + recent else recent
        } else {
            try {
                val shortcuts = database.shortcutDao().getShortcuts(app.packageName(), app.className(), userSerial)
                if (excludeSesame)
                    // excludeSesame both forces this path and strips entries matching
                    // ShortcutExclusionFilter.
                    shortcuts.removeAll(ShortcutExclusionFilter)
                val limited = limitShortcuts(shortcuts, emptyList())
                // limitShortcuts sorts by ascending rank, so reversing puts the highest rank on
                // top: ranks 0,1,2,3,4 are shown as 4,3,2,1,0.
                limited.reverse()
                limited.map { if (detailed) ShortcutMenuEntry(menu, it) else CompactShortcutMenuEntry(menu, it) }
            } catch (e: Exception) {
                Logger.log(e)
                emptyList()
            }
        }
    }

    /**
     * Resolves the item, confirms the change with the user, and returns the item only if the item
     * store transaction reports a change. A locked StoredShortcutItem is used as it is. Any other
     * item first goes through requestPin and up to ten seconds of waiting. A declined dialog, an
     * unresolved item or an unchanged state all give null.
     */
    suspend fun verifyPinnable(key: LauncherItem, pinned: Boolean): StoredShortcutItem? {
        val item = if (key is StoredShortcutItem && key.isLocked()) {
            key
        } else {
            requestPin(key)
            awaitShortcutConfig(key.section, null)
        }

        // Reached when the config flow timed out or produced nothing; the user sees a generic
        // error and the case is reported.
        if (item == null) {
            val context = host.context
            val e = RuntimeException("Couldn't resolve pinned shortcut")
            Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            Logger.report(e, null)
            return null
        }

        if (!pinned) {
            // hasOtherReferences runs on the IO dispatcher, and the coroutine suspends until it
            // returns.
            val inUse = withContext(Dispatchers.IO) { item.hasOtherReferences(host) }
            if (!inUse) {
                // An item used nowhere else needs confirmRemoval; one still in use gets a plain
                // icon-and-label dialog that must be answered positively instead.
                if (!item.confirmRemoval(host, true))
                    return null
            } else {
                val icon = item.loadIcon()
                val result = host.dialogManager.showAndAwait {
                    setIcon(icon)
                    setTitle(item.label)
                }
                if (result != DialogResult.POSITIVE)
                    return null
            }
        } else {
            val container = host.itemStore
            // If the item is already in the store, a positive answer removes it first; pinning
            // goes on whatever the answer.
            if (container.items.contains(item)) {
                val icon = item.loadIcon()
                val result = host.dialogManager.showAndAwait {
                    setIcon(icon)
                    setTitle(item.label)
                }
                if (result == DialogResult.POSITIVE)
                    container.removeItem(item)
            }
        }

        // An item whose isDisabled value already equals the requested pinned value is left
        // untouched and gives null.
        if (item.isDisabled == pinned)
            return null

        val changed = host.itemStore.transaction { transaction -> transaction.setPinned(item, pinned) }
        return if (changed) item else null
    }

    override fun onDataChanged(
        result: DiffResult,
        normal: List<LauncherItem>,
        header: List<LauncherItem>,
        all: Collection<LauncherItem>,
        hidden: Collection<LauncherItem>,
        silent: Boolean
    ) {
        // Silent updates return before any item is locked.
        if (silent)
            return

        // Every unlocked StoredShortcutItem in the full collection, hidden ones included, gets locked.
        val pinnedItems = all.filter { it is StoredShortcutItem && !it.isLocked() }
        for (item in pinnedItems) {
            setPinned(item as StoredShortcutItem, true)
        }
    }

    /**
     * A StoredShortcutItem is delivered at once. Any other item is first resolved in a coroutine
     * on host, either as a Sesame shortcut with its first action or through the config flow.
     * Nothing is delivered if that yields null. first() throws when the shortcut has no actions.
     */
    fun deliverShortcut(component: AppComponent, item: LauncherItem, callback: DiffResult?, details: EditableDetailsItem?) {
        if (item is StoredShortcutItem) {
            // Both branches make the same onSuccess call; a null callback is skipped.
            if (callback is ShortcutCreatedDialog)
                callback.onSuccess(item)
            else
                callback?.onSuccess(item)

            if (details != null)
                // With details given, the item is placed right after that entry in the item store.
                component.itemStore.placeAfter(item, details)
        } else {
            host.launch {
                val shortcutItem = if (item is ShortcutItem) {
                    val shortcut = item.shortcut
                    resolveSesameShortcut(shortcut, shortcut.actions.first(), null)
                } else {
                    requestPin(item)
                    awaitShortcutConfig(item.section, null)
                }

                if (shortcutItem != null)
                    dispatchResult(component, shortcutItem, callback, details)
            }
        }
    }

    /**
     * onDefineDefault runs only when host permission is already held. Otherwise it checks whether
     * this package resolves as the home activity. If it does, having no permission is treated as
     * an error and reported. If not, a dialog explains the permission.
     */
    fun requestHomeDefault(onDefineDefault: () -> Unit) {
        if (shortcutRepo.hasHostPermission())
            return onDefineDefault()

        val context = host.context

        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val activityInfo = context.packageManager.resolveActivity(intent, 0)?.activityInfo

        // A failure while comparing counts as being the default, so the error path is taken.
        var isLauncherDefault = try {
            activityInfo != null && activityInfo.packageName == context.packageName
        } catch (e: Exception) {
            Logger.log(e)
            true
        }

        if (isLauncherDefault) {
            val e = IllegalStateException("No shortcut access but launcher is default")
            val message = context.getString(R.string.error_unknown)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            Logger.report(e, null)
        } else {
            host.dialogManager.showContent {
                setTitle(R.string.prefs_shortcuts_permission_title)
                setMessage(R.string.prefs_shortcuts_permission_summary)
            }
        }
    }

    /**
     * Permission results are never consumed here.
     */
    override fun onPermissionRequestResult(activity: Activity, requestCode: Int, permissions: String, isGranted: Boolean): Boolean {
        return false
    }

    override fun onStopInit() {
        // Nothing to do
    }

    /**
     * Any exception from createPinnedShortcut becomes a toast, a report and null. On success, a
     * dialog with the item's icon and label is awaited, and the item is returned whatever the
     * answer.
     */
    suspend fun addShortcutWithDialog(component: AppComponent, callback: DiffResult?): StoredShortcutItem? {
        val item = try {
            createPinnedShortcut(component, callback)
        } catch (e: Exception) {
            val context = component.context
            Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()
            Logger.report(e, null)
            null
        } ?: return null

        val icon = item.loadIcon()
        component.dialogManager.showAndAwait {
            setIcon(icon)
            setTitle(item.label)
        }
        return item
    }

    /**
     * The folder entity is built, inserted and added to the store inside one transaction, so a
     * failing insert leaves nothing added.
     */
    suspend fun createPinnedShortcut(component: AppComponent, callback: DiffResult?): StoredShortcutItem {
        val item = host.itemStore.transaction { transaction ->
            val factory = ShortcutFactory(host)
            val dao = host.database.shortcutDao()
            val entity = factory.createFolder(shortcutRepo)
            // The database assigns the id (a folder's shortcutId is empty, so it can't be read back by it).
            // Exceptions propagate; addShortcutWithDialog catches them.
            entity.id = dao.insert(entity).toInt()
            val created = StoredShortcutItem(host, entity)
            transaction.add(created)
            created
        }

        // The item is a StoredShortcutItem, so deliverShortcut takes its immediate branch: the
        // callback is notified and, with details null, nothing is placed.
        deliverShortcut(component, item, callback, null)
        return item
    }

    suspend fun resolveSesameShortcut(
        shortcut: SesameShortcut,
        action: ShortcutAction,
        app: ActivityQuery?
    ): StoredShortcutItem? {
        // System shortcut info is looked up only on N MR1 and later; below that, the Sesame data
        // is always turned into a new database row.
        val request: SystemShortcut? = if (SdkVersions.atLeastNMr1) {
            SesameFrontend.getShortcutInfo(sesame.context, shortcut)?.let { info ->
                SystemShortcut(host, shortcutRepo, info)
            }
        } else {
            null
        }

        val dao = host.database.shortcutDao()
        if (request == null) {
            // The whole insert runs in one store transaction; any exception inside it, including a
            // missing id, makes the transaction yield null.
            return host.itemStore.transaction { transaction ->
                val factory = ShortcutFactory(host)
                try {
                    val entity = ShortcutFactory.fromSesameShortcut(factory, shortcut, app, action, shortcutRepo, 0, 16)
                    dao.insert(entity)
                    // The id is read back by package and shortcut id rather than taken from the
                    // insert call.
                    val id = dao.findId(entity.packageName, entity.shortcutId)
                        ?: throw IllegalStateException("id is null")
                    entity.id = id
                    val created = StoredShortcutItem(host, entity)
                    transaction.add(created)
                    created
                } catch (e: Exception) {
                    null
                }
            }
        }

        // When system info exists, nothing is inserted: a shortcut with no database row for that
        // package, id and serial gives null, and so does a lookup error.
        val item = withContext(Dispatchers.IO) {
            val entity = try {
                dao.find(request.packageName, request.id(), request.serial)
            } catch (e: Exception) {
                null
            }
            if (entity != null) StoredShortcutItem(host, entity) else null
        }

        // setPinned only launches the update, so the returned item may still read as unlocked.
        if (item != null && !item.isLocked())
            setPinned(item, true)
        return item
    }

    /**
     * Does the same as deliverShortcut's immediate branch, for items that were resolved later.
     */
    private fun dispatchResult(component: AppComponent, item: LauncherItem, callback: DiffResult?, details: EditableDetailsItem?) {
        when (callback) {
            is ShortcutCreatedDialog -> callback.onSuccess(item)
            else -> callback?.onSuccess(item)
        }

        details?.apply {
            component.itemStore.placeAfter(item, this)
        }
    }

    /** An item's options put it on home: pinned in the item store, then [screen]'s list shows [position] again. */
    fun dispatchResult(component: AppComponent, item: LauncherItem, position: Int, screen: HomeScreenView) {
        // The scroll runs in the same coroutine, only after the transaction has finished.
        host.launch {
            component.itemStore.transaction { it.setPinned(item, true) }
            screen.controller.scrollToPosition(position)
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 5402 is the code requestPin starts both config flows with; any result carrying it is
        // consumed, even a cancelled one.
        if (requestCode != REQUEST_PIN)
            return false

        // On O and later, a PinItemRequest in the result is handled here and skips the legacy
        // installer. A request of the wrong type or one that is no longer valid is only reported,
        // never accepted. A failed accept shows an error.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (SdkVersions.atLeastO) {
                val extra = data.getParcelableExtra<Parcelable>(LauncherApps.EXTRA_PIN_ITEM_REQUEST)
                val request = extra as? LauncherApps.PinItemRequest

                if (request != null) {
                    if (request.requestType != LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT || !request.isValid) {
                        val e = IllegalArgumentException(
                            "Pin item request invalid. Type: ${request.requestType}, isValid: ${request.isValid}")
                        Logger.report(e, null)
                    } else if (!request.accept()) {
                        val message = host.context.getString(R.string.error_unknown)
                        Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show()
                    }

                    return true
                }
            }

            // Without a PinItemRequest, below O or when the extra is absent, the data goes to
            // LegacyShortcutInstaller in a coroutine; the result is marked consumed before
            // installation finishes.
            host.launch {
                LegacyShortcutInstaller(this@PinnedShortcutController, data, false).install()
            }
        }

        return true
    }

    /**
     * Sesame items resolve in the background. Provider items queue work that runs only once an
     * activity reference is available, and a cleared reference means nothing starts. Stored items
     * are locked directly, and any other type throws SwitchCaseException.
     */
    fun requestPin(item: LauncherItem) {
        when (item) {
            is ShortcutItem -> pinSesameShortcut(item.shortcut)
            is SesameActionItem -> pinSesameShortcut(item.shortcut, item.action)
            is ShortcutProviderItem -> {
                val runner = host.activityHolder.readyCallbacks
                runner.pending.set(true)
                runner.enqueue { ref ->
                    val activity = ref.get() as HomeActivity?
                    if (activity != null) {
                        // A config activity for a user other than the current one is started
                        // through the IntentSender from LauncherApps. Every other provider gets an
                        // explicit ACTION_CREATE_SHORTCUT intent aimed at its component. Both
                        // paths use REQUEST_PIN, so onActivityResult receives either result.
                        if (SdkVersions.atLeastO && item.section.user != host.userCache.currentUser &&
                            item is ShortcutProviderItem.ConfigActivity) {
                            var sender: IntentSender? = null
                            try {
                                sender = shortcutRepo.launcherApps.getShortcutConfigActivityIntent(item.activityInfo)
                            } catch (e: SecurityException) {
                                // A missing sender is reported as unavailable below
                            }

                            try {
                                // A null sender, including one left null by the SecurityException
                                // above, is turned into SendIntentException so it shows the same
                                // "not available" toast.
                                if (sender == null)
                                    throw IntentSender.SendIntentException()
                                activity.startIntentSenderForResult(sender, REQUEST_PIN, null, 0, 0, 0)
                            } catch (e: IntentSender.SendIntentException) {
                                Toast.makeText(activity, activity.getString(R.string.error_app_not_available), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            val intent = Intent(Intent.ACTION_CREATE_SHORTCUT)
                                .setComponent(item.app.componentName)
                            try {
                                activity.startActivityForResult(intent, REQUEST_PIN)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(activity, activity.getString(R.string.error_app_not_available), Toast.LENGTH_SHORT).show()
                            } catch (e: SecurityException) {
                                // On this path a SecurityException is reported, and the user sees
                                // no toast.
                                Logger.report(e, null)
                            }
                        }
                    }
                }
            }

            is StoredShortcutItem -> setPinned(item, true)
            else -> throw SwitchCaseException(item.toString())
        }
    }

    /**
     * Fire-and-forget: the resolved item is discarded, so callers that need it, such as
     * deliverShortcut, call resolveSesameShortcut directly.
     */
    fun pinSesameShortcut(
        shortcut: SesameShortcut,
        action: ShortcutAction = shortcut.actions.first(),
        app: ActivityQuery? = null
    ) {
        host.launch {
            resolveSesameShortcut(shortcut, action, app)
        }
    }

    /**
     * Sorts the given list in place by ascending rank; with five entries or fewer, that same list
     * object is returned, so the caller's reverse also changes it.
     */
    fun limitShortcuts(all: MutableList<ShortcutEntity>, excludedKeys: List<String>): MutableList<ShortcutEntity> {
        all.sortWith(compareBy<ShortcutEntity> { it.rank })
        if (all.size <= 5)
            return all

        // Keeps five shortcuts; up to three flagged ones past the first five replace entries from the end
        val raw = ArrayList<ShortcutEntity>(5)
        var flaggedCount = 0
        for (item in all) {
            val flagged = (item.flags and 0x10) == 16

            val size = raw.size
            if (size < 5) {
                raw.add(item)
                if (flagged)
                    flaggedCount++
            } else if (flagged && flaggedCount < 3) {
                flaggedCount++
                raw.removeAt(size - flaggedCount)
                raw.add(item)
            }
        }

        return raw
    }

    suspend fun awaitShortcutConfig(key: PackageUserKey, shortcutId: String?): StoredShortcutItem? {
        val store = host.itemStore
        // Waits at most 10000 ms; on timeout the result is null, which verifyPinnable and
        // deliverShortcut treat as a failed resolve.
        return withTimeoutOrNull(10000L) {
            store.awaitShortcut(shortcutId, key)
        }
    }

    /** Deletes the stored shortcut once [StoredShortcutItem.confirmRemoval] agrees, takes it off home and unpins it from its app. */
    suspend fun removeItem(item: StoredShortcutItem, check: Boolean) {
        if (!item.confirmRemoval(host, check))
            return
        // The database row is deleted only if findById finds it; the unpin happens in the same
        // transaction either way.
        host.itemStore.transaction { transaction ->
            val dao = host.database.shortcutDao()
            dao.findById(item.key.subId)?.let { dao.delete(it) }
            transaction.setPinned(item, false)
        }
        // Unlocking awaits updateLocked directly here, so it is done before removeItem returns,
        // unlike the launched update in setPinned.
        if (item.isLocked())
            item.updateLocked(host, false)
    }

    /** Re-reads a shortcut its app had disabled; the stored copy takes its flags again once the app enables it. */
    suspend fun restoreShortcut(key: PackageUserKey, shortcutId: String, context: android.content.Context) {
        val current = withContext(Dispatchers.IO) { shortcutRepo.queryShortcut(key.packageName, key.user, shortcutId) }
        // A missing or still disabled shortcut only shows a toast, and nothing is updated.
        if (current == null || !current.isEnabled) {
            Toast.makeText(context, context.getString(R.string.error_shortcut_not_available), Toast.LENGTH_SHORT).show()
            return
        }
        // A single-key batch carrying the current serial, so only this shortcut is updated.
        ShortcutUpdateTask(host, shortcutRepo, listOf(ShortcutKey(shortcutId, current.serial)), false, true)
    }

    /**
     * Does nothing when the locked state already equals enabled. Otherwise the update is launched
     * on host, so this returns before the change is applied.
     */
    fun setPinned(item: StoredShortcutItem, enabled: Boolean) {
        if (item.isLocked() == enabled)
            return

        host.launch {
            item.updateLocked(host, enabled)
        }
    }
}

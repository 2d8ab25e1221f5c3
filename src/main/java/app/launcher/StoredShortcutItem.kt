/*
 * Wraps a stored ShortcutEntity row as a LauncherItem. Its item type decides what launch does:
 * start a published shortcut through LauncherApps, fire its stored intents, pass an intent to
 * Sesame, or show a prompt at the tapped view. The init block parses the row's newline-separated
 * intent URIs once, and launch reads that array later. Removal goes through confirmRemoval, which
 * may skip the dialog, then removeFromContainer, which drops the item from pinnedShortcuts in a
 * coroutine. Flag bits from the row drive the disabled, pinned and locked checks, and updateLocked
 * writes the pinned bit back to the database.
 */
package app.launcher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import dralalio.launcher.R
import dralalio.launcher.util.SwitchCaseException
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ninja.sesame.lib.bridge.v1.SesameFrontend

/** A stored shortcut or folder on home; its item type picks what launching it does. */
open class StoredShortcutItem(

    context: AppComponent,

    item: ShortcutEntity

) : LauncherItem(
    context,
    PackageUserKey(item.packageName, context.userCache.getUserForSerial(item.rawId)),
    ItemKey(item.id, 2),
    item.title ?: "",
    item.className ?: "",
    null,
    0,
    // Stored shortcuts sort by rank, then title.
    object : SortKey(item.rank) {
        /**
         * Falls back to an empty label when the row has no title, the same fallback used for the
         * item's own label above.
         */
        override fun getLabel(): CharSequence = item.title ?: ""
        override fun getId(): Long = item.id.toLong()
    }
) {

    // Fills a ContentDialog.Builder for the delete confirmation: the item's label and icon as
    // title, a checkbox, a delete button that starts with positiveEnabled false, and a cancel
    // button; confirmWithDialog hands it to showAndAwait.
    class DeleteDialogBuilder(

        private val owner: StoredShortcutItem,

        private val drawable: Drawable?

    ) : (ContentDialog.Builder) -> Unit {

        override fun invoke(

            builder: ContentDialog.Builder

        ) {

            with(builder) {

                titleText = owner.label

                iconDrawable = drawable

                positiveEnabled = false

                setCheckBox(R.string.dialog_delete_item)

                setButtons(R.string.button_delete)

                setNegativeButton(R.string.button_cancel, null)

            }

        }

    }

    override val isPersistable: Boolean

        get() = true

    // True only when the FLAG_DISABLED bit is set; with FLAG_DISABLED = 0x200, flags 0x240 gives
    // true and 0x040 gives false.
    val isDisabled: Boolean

        get() = (flags and FLAG_DISABLED) == FLAG_DISABLED

    override fun isCustomizable(): Boolean = true

    override fun isPinnable(): Boolean = true

    val isRemovable: Boolean

        get() = true

    // Reads FLAG_PINNED (0x40), the bit updateLocked sets or clears, while isLocked2 reads
    // FLAG_LOCKED (2).
    override fun isLocked(): Boolean = (flags and FLAG_PINNED) == FLAG_PINNED

    val isLocked2: Boolean

        get() = (flags and FLAG_LOCKED) == FLAG_LOCKED

    /** Whether the shortcut's app still enables it (FLAG_DISABLED clear); DismissibleFilter reads it. */
    fun isAppContentEnabled() = !isDisabled

    // True when actionType equals CUSTOM_ACTION_NONE (3); confirmRemoval uses it to decide whether
    // to check the search button and swipe actions before asking.
    val isCustomAction: Boolean

        get() = actionType == CUSTOM_ACTION_NONE

    val shortcutId: String = item.shortcutId

    // A row with bit 8 set is not launchable, and launch then takes the restore path instead of
    // switching on actionType.
    val launchable: Boolean = (item.flags and 8) != 8

    val actionType: Int = item.itemType

    // Assigned once in init; entries whose URI fails to parse are dropped, so its size can be
    // smaller than the number of stored lines.
    val intents: Array<Intent>

    val flags: Int = item.flags

    val shortId: String = item.shortId

    // The names this class reads its LauncherItem parts under.
    private val launcherContext get() = environment
    private val appContext get() = context
    private val appKey get() = section

    suspend fun loadIcon() = fetchIcon()

    /** Whether the search button's or the swipe's action is this item, so unpinning it asks first. */
    fun hasOtherReferences(host: AppComponent) = host.repository.let { it.buttonAction.current() == this || it.swipeAction.current() == this }

    // Returns true to remove without asking, otherwise the dialog's answer. A disabled item skips
    // the dialog unless check is true; a NONE item skips it when neither the button nor the swipe
    // action is this item. Every other case, e.g. an enabled INTENT item, goes to
    // confirmWithDialog.
    suspend fun confirmRemoval(

        parent: AppComponent,

        check: Boolean

    ): Boolean {

        if (isDisabled && !check) {

            return true

        }

        if (isCustomAction) {

            // The reference check is switched onto Dispatchers.Main; the function goes back to its
            // caller's dispatcher afterwards.
            val result: Boolean = withContext(Dispatchers.Main) {

                hasOtherReferences(

                    parent

                )

            }

            // Nothing refers to this item, so it can go without asking
            if (!result) {

                return true

            }

        }

        return confirmWithDialog(parent)

    }

    private suspend fun confirmWithDialog(

        parent: AppComponent

    ): Boolean {

        // The icon is loaded first so the dialog can show it; only a POSITIVE result counts as
        // confirmation, so cancelling or any other result keeps the item.
        val drawable = loadIcon()

        return parent.dialogManager.showAndAwait(

            builderBlock = DeleteDialogBuilder(

                this,

                drawable

            )

        ) == DialogResult.POSITIVE

    }

    override fun removeFromContainer(

        context: AppComponent

    ) {

        // Removal runs in a coroutine on context, so callers cannot assume the item is gone when
        // this returns.
        context.launch {

            context.pinnedShortcuts.removeItem(this@StoredShortcutItem, false)

        }

    }

    override fun loadDefaultIcon(): Drawable? {

        // Only items with FLAG_LOCKED (2) set get an icon here, decoded from the stored row's
        // iconData; a lookup error, a missing row or null icon data all give null.
        if (!isLocked2) return null

        var info: ShortcutEntity? = null

        try {

            info = launcherContext.database.shortcutDao().findById(

                key.subId

            )

        } catch (ignored: Exception) {}

        var drawable: Drawable? = null

        if (info != null) {

            info.iconData?.let { icon ->

                drawable = AdaptiveIconShapeManager.decodeDrawable(icon)

            }

        }

        return drawable

    }

    override fun launch(

        context: AppComponent,

        sourceView: View?,

        event: BaseItem?,

        options: Bundle?

    ) {

        // Launchable items dispatch on actionType; all others try to restore the shortcut. An
        // unknown actionType throws SwitchCaseException.
        if (launchable) {

            when (actionType) {

                CUSTOM_ACTION_SEARCH -> {

                    // Starting through LauncherApps is gated on SdkVersions.atLeastNMr1; below
                    // that this branch does nothing and shows no message.
                    if (SdkVersions.atLeastNMr1) {

                        val controller = context.pinnedShortcuts

                        val pkg = appKey.packageName

                        // Bounds come from the tapped view when there is one; a null view passes
                        // null bounds.
                        val bounds = sourceView?.let { view ->

                            AppUtilsKt.getScreenBounds(view)

                        }

                        val opts = AnimUtils.optionsFor(

                            sourceView

                        )

                        // A null user on the key falls back to the current user from userCache.
                        val user = appKey.user ?: context.userCache.currentUser

                        val monitor = controller.shortcutRepo

                        var launched = false

                        try {

                            val launcherApps = monitor.launcherApps

                            launcherApps.startShortcut(

                                pkg,

                                shortcutId,

                                bounds,

                                opts,

                                user

                            )

                            // Set only after startShortcut returns, so the usage tracker hears
                            // only of successful starts; the three caught failures show a message
                            // through reportFallback instead.
                            launched = true

                        } catch (e: SecurityException) {

                            monitor.context.reportFallback()

                        } catch (e: IllegalStateException) {

                            monitor.context.reportFallback()

                        } catch (e: ActivityNotFoundException) {

                            monitor.context.reportFallback()

                        }

                        if (launched) {

                            launcherContext.usageTracker.onItemLaunched(context, this, event)

                        }

                    }

                }

                CUSTOM_ACTION_INTENT -> {

                    try {

                        // A single intent goes to startActivity; several go to startActivities
                        // together, and only the first of them carries FLAG_ACTIVITY_NEW_TASK from
                        // init.
                        if (intents.size == 1) {

                            appContext.startActivity(

                                intents.first(),

                                options

                            )

                        } else {

                            appContext.startActivities(

                                intents,

                                options

                            )

                        }

                        // Reached only if no start call threw, so failed launches are not
                        // recorded.
                        launcherContext.usageTracker.onItemLaunched(context, this, event)

                    } catch (e: ActivityNotFoundException) {

                        Logger.log(e)

                        appContext.reportFallback()

                    } catch (e: SecurityException) {

                        // The permission path is tried only for a single intent. For example, an
                        // implicit CALL intent on API 23 or 24, without CALL_PHONE, on a device
                        // with telephony, asks for the permission and returns with no message.
                        if (intents.size == 1) {

                            val intent = intents.first()

                            val permissions = launcherContext.permissions

                            var permissionRequested = false

                            // A call intent failed for lack of the phone permission: ask for it instead
                            if (!SdkVersions.atLeastNMr1 &&

                                SdkVersions.atLeastM &&

                                intent.component == null &&

                                intent.action == "android.intent.action.CALL" &&

                                !permissions.hasPermission("android.permission.CALL_PHONE") &&

                                appContext.packageManager

                                    .hasSystemFeature("android.hardware.telephony")

                            ) {

                                // The request runs in a coroutine on launcherContext, so launch
                                // returns before the user answers.
                                launcherContext.launch {

                                    permissions.requestCallPermission()

                                }

                                permissionRequested = true

                            }

                            if (permissionRequested) return

                        }

                        Logger.log(e)

                        appContext.reportFallback()

                    } catch (e: Exception) {

                        Logger.log(e)

                        appContext.reportFallback()

                    }

                }

                CUSTOM_ACTION_ALL_APPS -> {

                    // An empty array, e.g. from a row whose URIs all failed to parse, shows a
                    // generic error and is reported instead of being indexed.
                    if (intents.isEmpty()) {

                        val error = RuntimeException("no intent found")

                        Toast.makeText(appContext, appContext.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show()

                        Logger.report(error, null)

                        return

                    }

                    val ctrl = context.pinnedShortcuts

                    val intent = intents.first()

                    val sesame = ctrl.sesame

                    // The intent is authorized and started through Sesame's context only when
                    // Sesame is ready; the usage tracker call below runs in both cases.
                    if (sesame.isReady()) {

                        SesameFrontend.addPackageAuth(sesame.context, intent)

                        sesame.context.startActivity(intent)

                    }

                    launcherContext.usageTracker.onItemLaunched(context, this, event)

                }

                CUSTOM_ACTION_NONE -> {

                    // With no source view there is nothing to anchor the prompt to, so a generic
                    // error toast is shown instead.
                    if (sourceView == null) {

                        Toast.makeText(

                            appContext,

                            appContext.getString(R.string.error_unknown),

                            Toast.LENGTH_SHORT

                        ).show()

                    } else {

                        val mgr = context.popupController

                        mgr.showPromptAtView(

                            this,

                            event,

                            sourceView

                        )

                    }

                }

                else -> throw SwitchCaseException(actionType)

            }

        } else {

            val controller = context.pinnedShortcuts

            val hostContext = controller.host.context

            // Restore is attempted only for the launcher's own user with bit 0x20 clear and home support
            // enabled; everything else gets the "not available" message.
            if (appKey.user == android.os.Process.myUserHandle() &&

                (flags and 0x20) != 32 &&

                SdkVersions.atLeastNMr1

            ) {

                // Only the default home app may start shortcuts
                val intent = Intent(Intent.ACTION_MAIN)

                    .addCategory(Intent.CATEGORY_HOME)

                // Resolves ACTION_MAIN with CATEGORY_HOME and compares the resolved package with
                // this app's; if that throws, the app counts as home, so the restore is still
                // attempted.
                val info = hostContext.packageManager.resolveActivity(intent, 0)

                var isHome = false

                try {

                    if (info?.activityInfo != null &&

                        hostContext.packageName == info.activityInfo.packageName

                    ) isHome = true

                } catch (ex: Exception) {

                    Logger.log(ex)

                    isHome = true

                }

                if (!isHome) {

                    Toast.makeText(

                        hostContext,

                        hostContext.getString(R.string.error_shortcut_not_default),

                        Toast.LENGTH_LONG

                    ).show()

                } else {

                    // restoreShortcut runs in a coroutine on the host, so its outcome is not known
                    // when launch returns.
                    controller.host.launch {

                        controller.restoreShortcut(appKey, shortcutId, hostContext)

                    }

                }

            } else {

                Toast.makeText(

                    hostContext,

                    hostContext.getString(R.string.error_shortcut_not_available),

                    Toast.LENGTH_SHORT

                ).show()

            }

        }

    }

    // Tells whether the failure came from not being the default home app
    private fun Context.reportFallback() {

        // Uses the same home check as launch. When this app is the default home, or the check
        // throws, the shortcut itself is reported unavailable; otherwise a longer message says the
        // app is not the default.
        val intent = Intent(Intent.ACTION_MAIN)

            .addCategory(Intent.CATEGORY_HOME)

        val info = packageManager.resolveActivity(intent, 0)

        var isHome = false

        try {

            if (info?.activityInfo != null &&

                packageName == info.activityInfo.packageName

            ) isHome = true

        } catch (ex: Exception) {

            Logger.log(ex)

            isHome = true

        }

        if (isHome) {

            Toast.makeText(

                this,

                getString(R.string.error_shortcut_not_available),

                Toast.LENGTH_SHORT

            ).show()

        } else {

            Toast.makeText(

                this,

                getString(R.string.error_shortcut_not_default),

                Toast.LENGTH_LONG

            ).show()

        }

    }

    /** Stores the locked bit and, for a shortcut its app publishes, pins or unpins it with LauncherApps. */
    suspend fun updateLocked(host: AppComponent, locked: Boolean) {
        // The flag update runs on the IO dispatcher; a missing row ends only this block, so
        // pinShortcutTask below still runs for a SEARCH item.
        withContext(Dispatchers.IO) {
            val dao = host.database.shortcutDao()
            val entity = dao.findById(key.subId) ?: return@withContext
            // For example, locking turns flags 0x202 into 0x242, and unlocking turns 0x242 back
            // into 0x202.
            entity.flags = if (locked) entity.flags or FLAG_PINNED else entity.flags and FLAG_PINNED.inv()
            dao.update(entity)
        }
        // The in-memory flags value stays as loaded, so isLocked keeps returning the old value
        // until the item is rebuilt from the row.
        if (actionType == CUSTOM_ACTION_SEARCH)
            pinShortcutTask(this, locked, host.pinnedShortcuts.shortcutRepo)
    }

    override fun toString(

        ): String {

        // Puts the superclass string and shortcutId between fixed prefix strings.
        return "Hg/l3gm+ZuAGdVIL(" + super.toString() + " Pg/l3gm+ZuAGfw='" + shortcutId + "')"

    }

    companion object {

        /**
         * Public, unlike the other flag bits, so code outside the class can test the same disabled
         * bit.
         */
        const val FLAG_DISABLED = 0x200

        private const val FLAG_PINNED = 0x40

        private const val FLAG_LOCKED = 2

        /**
         * actionType comes straight from the row's itemType; any value other than these four makes
         * launch throw SwitchCaseException.
         */
        private const val CUSTOM_ACTION_SEARCH = 0

        private const val CUSTOM_ACTION_INTENT = 1

        private const val CUSTOM_ACTION_ALL_APPS = 2

        const val CUSTOM_ACTION_NONE = 3

    }

    init {

        // The row stores one intent URI per line; e.g. two lines give two intents, with only the
        // first marked FLAG_ACTIVITY_NEW_TASK, and a line that fails to parse is dropped. When
        // intentUris has no characters, the array is empty.
        intents = if (item.intentUris.isNotEmpty()) {

            item.intentUris.split("\n")

                .mapIndexedNotNull { index, uri ->

                    var intent: Intent? = null

                    try {

                        val parsed = Intent.parseUri(

                            uri,

                            0

                        )

                        // Only the first intent opens a new task
                        if (index == 0) {

                            parsed.addFlags(

                                Intent.FLAG_ACTIVITY_NEW_TASK

                            )

                        }

                        intent = parsed

                    } catch (ignored: URISyntaxException) {}

                    intent

                }.toTypedArray()

        } else {

            Array(0) { Intent() }

        }

    }

}

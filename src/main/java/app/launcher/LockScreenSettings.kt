package app.launcher

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.provider.Settings
import dralalio.launcher.dialog.DialogManager
import dralalio.launcher.lock_screen.LockScreenService
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LockScreenSettings(
    val scope: AppComponent?,
    @JvmField val context: Context,
    @JvmField val preferences: SharedPreferences,
    private val database: Database,
    private val appComponents: BillingClientWrapper,
    private val itemController: ItemController,
    val dialogManager: DialogManager
) : OnSharedPreferenceChangeListener {

    /**
     * Whether the lock screen action is enabled; kept in sync with its preference.
     */
    private var lockScreenActionEnabled: Boolean =
        preferences.getBoolean("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false)

    /**
     * Whether the lock screen workaround is used; starts from its preference.
     */
    @JvmField var useLockScreenWorkaround: Boolean =
        preferences.getBoolean("dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND", false)

    /**
     * Property initializers above run before this block, so both flags hold stored values before
     * any change callback arrives. SharedPreferences keeps listeners weakly, so this controller
     * must stay referenced to keep receiving updates.
     */
    init {
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Decides whether the lock screen workaround is used: never when [IS_DEBUG] is set, always when
     * the lock screen action is enabled, otherwise depending on a database lookup of known packages.
     */
    suspend fun refreshWorkaround() {
        // This branch is checked first, so a debug build turns the workaround off even when the
        // lock screen action is enabled.
        if (IS_DEBUG) {
            if (useLockScreenWorkaround) {
                useLockScreenWorkaround = false
            }
        } else if (lockScreenActionEnabled) {
            if (!useLockScreenWorkaround) {
                useLockScreenWorkaround = true
            }
        } else {
            val set = listOf("com.topjohnwu.magisk", "eu.chainfire.supersu", "com.keramidas.TitaniumBackup", "me.twrp.twrpapp", "dev.ukanth.ufirewall", "com.oasisfeng.greenify", "org.adaway")
            // The lookup runs off the caller's thread, and the flag is written after withContext
            // returns.
            val needWorkaround = withContext(Dispatchers.IO) {
                // The database query runs on the IO dispatcher
                database.dao().countMatching(set) > 0
            }
            if (needWorkaround != useLockScreenWorkaround) {
                // Only update the value if it changed
                useLockScreenWorkaround = needWorkaround
            }
        }
    }

    fun isAccessibilityServiceEnabled(): Boolean {
        // The setting is null when no accessibility service has ever been enabled, which counts as
        // disabled.
        val enabledServices = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false

        val name = ComponentName(context, LockScreenService::class.java)
        // The list may hold either the full or the short flattened name, so both forms are
        // checked.
        return enabledServices.contains(name.flattenToString()) ||
            enabledServices.contains(name.flattenToShortString())
    }

    companion object {
        @JvmField
        val IS_DEBUG = dralalio.launcher.core.LauncherApplication.isDebug
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?){
        // A null key, sent when preferences are cleared, matches no branch, so both flags keep
        // their last values.
        when (key) {
            "dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED" -> {
                lockScreenActionEnabled = preferences.getBoolean(
                    "dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false)
            }
            "dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND" -> {
                useLockScreenWorkaround = preferences.getBoolean(
                    "dralalio.launcher.key.USE_LOCK_SCREEN_WORKAROUND", false)
            }
        }
    }
}

package app.launcher

import android.view.View
import dralalio.launcher.R
import dralalio.launcher.lock_screen.LockScreenService
import kotlinx.coroutines.launch

/**
 * The lock-screen action: with it enabled, a double tap on an empty part of home locks the phone
 * through [LockScreenService]. [delegate] holds the action's settings and the workaround rule.
 */
class LockScreenController(@JvmField val delegate: LockScreenSettings) {
    /** Decides the root workaround (which shows the Features switch) once the component starts. */
    fun start() = delegate.scope?.launch { delegate.refreshWorkaround() }

    /** A double tap on home's empty part: locks when the service runs, else asks to enable it or tells that it was stopped. */
    fun onDoubleTap(view: View) {
        if (!delegate.preferences.getBoolean("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false)) return
        val dialogs = delegate.dialogManager
        if (!delegate.isAccessibilityServiceEnabled()) dialogs.showContent(true, false) {
            setMessage(R.string.lock_screen_service_description)
            ContentDialog.Builder.setButtons(this, R.string.button_enable, 0, 0, { _, button -> LockScreenSettingsLambda(this@LockScreenController).invoke(null, button); Unit }, 6)
            setNegativeButton(R.string.button_cancel, null)
        } else if (!LockScreenService.lockScreen()) {
            dialogs.showContent(true, false) { NotificationsBrokenDialogAction(delegate).invoke(this) }
        }
    }
}

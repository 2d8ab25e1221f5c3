package app.launcher

import android.Manifest
import kotlinx.coroutines.CoroutineScope

/** The calendar prompt's button: asks for READ_CALENDAR; granted, turns the agenda on. */
suspend fun grantPermissionFlow(scope: CoroutineScope, prompt: PermissionPrompt) =
    CalendarPermissionCoroutine(prompt.owner.component).run()

internal class CalendarPermissionCoroutine(private val toggle: AppComponent) {
    suspend fun run() {
        // Any result other than Granted or Denied returns without calling onComplete.
        when (toggle.permissionBridge.requestPermission(Manifest.permission.READ_CALENDAR)) {
            PermissionResult.GRANTED -> {
                // The enabled preference is written only when the listener reports calendar events
                // as off.
                if (!toggle.preferences.getBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", false)) {
                    PreferenceChecks.ensureBoolean(
                        toggle.preferences,
                        "dralalio.launcher.key.CALENDAR_EVENTS_ENABLED",
                        true
                    )
                }
                toggle.agenda.refreshAgenda()
                toggle.dispatcher.listener?.invoke()
            }

            PermissionResult.DENIED -> {
                toggle.calendarEvents.requestCalendarPermission()
                toggle.dispatcher.listener?.invoke()
            }

            else -> Unit
        }
    }
}

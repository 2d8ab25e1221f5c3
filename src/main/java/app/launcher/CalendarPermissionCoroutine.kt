/*
 * Asks for calendar read access through the permission bridge and acts on the result. A grant
 * enables the stored calendar-events flag, refreshes the agenda and notifies the onboarding
 * listener; a denial hands off to the calendar events requester and then notifies too.
 */
package app.launcher

import android.Manifest
import kotlinx.coroutines.CoroutineScope

/** The calendar prompt's button: asks for READ_CALENDAR; granted, turns the agenda on. */
suspend fun grantPermissionFlow(scope: CoroutineScope, prompt: PermissionPrompt) =
    CalendarPermissionCoroutine(prompt.owner.component).run()

internal class CalendarPermissionCoroutine(private val component: AppComponent) {
    suspend fun run() {
        when (component.permissionBridge.requestPermission(Manifest.permission.READ_CALENDAR)) {
            PermissionResult.GRANTED -> {
                // The write happens only when the flag reads false, so an existing true value is
                // not rewritten.
                if (!component.preferences.getBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", false)) {
                    PreferenceWriter.ensureBoolean(
                        component.preferences,
                        "dralalio.launcher.key.CALENDAR_EVENTS_ENABLED",
                        true
                    )
                }
                component.agenda.refreshAgenda()
                component.onboardingPresenter.listener?.invoke()
            }

            PermissionResult.DENIED -> {
                component.calendarEvents.requestCalendarPermission()
                component.onboardingPresenter.listener?.invoke()
            }

            else -> Unit
        }
    }
}

package app.launcher

import android.Manifest

internal class CalendarPermissionCoroutine(private val toggle: CalendarToggle, private val args: InvokeArgs) {
    suspend fun run() {
        // Any result other than Granted or Denied returns without calling onComplete.
        when (args.activity.permissions.requestPermission(Manifest.permission.READ_CALENDAR)) {
            PermissionResult.GRANTED -> {
                // The enabled preference is written only when the listener reports calendar events
                // as off.
                if (!toggle.listener.calendarEnabled) {
                    PreferenceChecks.ensureBoolean(
                        toggle.listener.owner.launcher.prefs,
                        "dralalio.launcher.key.CALENDAR_EVENTS_ENABLED",
                        true
                    )
                }
                toggle.listener.owner.launcher.eventsCache.markChanged(1L, true)
                args.onComplete()
            }

            PermissionResult.DENIED -> {
                toggle.listener.owner.showDenied()
                args.onComplete()
            }

            else -> Unit
        }
    }
}

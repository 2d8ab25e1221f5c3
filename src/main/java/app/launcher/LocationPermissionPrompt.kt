package app.launcher

import android.Manifest
import kotlinx.coroutines.launch

/** Asks for location (the weather) and then, unless already granted, calendar access (the agenda); then closes the shown dialog. */
internal class LocationPermissionPrompt(
    host: AppComponent, calendarEvents: CalendarEvents, weatherLocationUpdater: WeatherLocationUpdater?,
    calPermissionRequested: Boolean, exitWithDialog: (PresenterView?) -> Unit,
) {
    init {
        host.launch {
            if (weatherLocationUpdater != null) host.permissionBridge.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            if (!calPermissionRequested &&
                host.permissionBridge.requestPermission(Manifest.permission.READ_CALENDAR) == PermissionResult.DENIED)
                calendarEvents.requestCalendarPermission()
            exitWithDialog(host.dialogManager.current.value)
        }
    }
}

package app.launcher

import android.Manifest
import dralalio.launcher.R
import kotlinx.coroutines.launch

/** The agenda's permission dialog: the sample-event preview and a button that asks for calendar access. */
internal class CalendarPermissionDialog(host: CalendarEvents) : ContentDialog(host.context, false, { builder ->
    builder.setMessage(R.string.dialog_permission_required_calendar_appointments)
    builder.layoutRes = R.layout.dialog_content_at_a_glance_preview
    builder.contentListener = { _, view -> host.host.homeFeedManager.bindCalendarPreview(view, host.getPreviewEvents()) }
    builder.setPositiveButton(R.string.button_grant_permission) { _, _ ->
        host.host.launch { host.host.permissionBridge.requestPermission(Manifest.permission.READ_CALENDAR) }
    }
})

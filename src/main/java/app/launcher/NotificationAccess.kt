package app.launcher

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Notification access for the listener: [request] opens the system screen that grants it. */
class NotificationAccess(private val context: Context) {
    fun request() = context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/*
 * Loads stored notification records on the IO dispatcher, resolves a display name for each through
 * LauncherApps, joins them into one text and shows it in a dialog that cannot be cancelled.
 */
package app.launcher

import android.content.pm.LauncherApps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationHistoryDialog(private val host: AppComponent) {
	suspend operator fun invoke() {
		val launcherApps = host.context.getSystemService(LauncherApps::class.java)
		val records = withContext(Dispatchers.IO) {
			NotificationHistory.load()
		}
		var result = ""
		for (record in records) {
			// Use the resolved title when one is found, otherwise the record's own title
			val name = withContext(Dispatchers.IO) {
				val activities = launcherApps.getActivityList(record.packageName, record.user)
				val activity = activities.firstOrNull()
				// Takes the first launcher activity's label, or the package name when the package
				// has no launcher activity for that user.
				if (activity != null) activity.label else record.packageName
			}
			result += FormattedTime(host.context, record.timestamp, false).format() +
				" ${name} - ${record.text}\n\n"
		}
		host.dialogManager.showContent(cancelable = false) {
			titleText = "Notification history"
			// With no records this message is empty.
			messageText = result
		}
	}
}

package app.launcher

import dralalio.launcher.dialog.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationHistoryDialog(private val host: AppComponent) {
	suspend operator fun invoke() {
		val resolver = host.dialogManager.context.resourceIdResolver()
		val records = withContext(Dispatchers.IO) {
			host.dialogManager.context.layoutRes().load()
		}
		// Stays empty when there are no records, so the dialog then opens with an empty message.
		var result = ""
		for (record in records) {
			// Use the resolved title when one is found, otherwise the record's own title
			val name = withContext(Dispatchers.IO) {
				val lookupList = resolver.resolve(record.title, record.id)
				val lookup = lookupList.findLookup()
				if (lookup != null) lookup.title else record.title
			}
			// Each entry ends with two newlines, leaving a blank line between entries.
			result += FormattedTime(host.context, record.timestamp, false).format() +
				" ${name} - ${record.text}\n\n"
		}
		host.dialogManager.current.show {
			title = "Notification history"
			message = result
			cancelable = false
		}
	}
}

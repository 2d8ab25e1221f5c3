package app.launcher

import android.app.Notification
import android.os.UserHandle
import android.service.notification.StatusBarNotification

/** The notifications received since the program started (the newest 100), for the history dialog. */
object NotificationHistory {
    /** [packageName] is the posting package, [user] its user. */
    class Record(@JvmField val packageName: String, @JvmField val user: UserHandle, @JvmField val timestamp: Long, @JvmField val text: String)

    private val records = ArrayDeque<Record>()

    @JvmStatic @Synchronized
    fun add(sbn: StatusBarNotification) {
        val extras = sbn.notification.extras
        val text = listOfNotNull(extras.getCharSequence(Notification.EXTRA_TITLE), extras.getCharSequence(Notification.EXTRA_TEXT)).joinToString(": ")
        records.addLast(Record(sbn.packageName, sbn.user, sbn.postTime, text))
        if (records.size > 100) records.removeFirst()
    }

    @Synchronized
    fun load(): List<Record> = records.toList()
}

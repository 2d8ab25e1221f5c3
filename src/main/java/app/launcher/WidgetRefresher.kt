package app.launcher

import android.content.ContentUris
import android.content.Intent
import android.provider.CalendarContract
import android.view.View

/** Forces calendar views to reload their events. */
object WidgetRefresher {
    /** Tells this app's calendar listeners (CalendarEventReceiver) that calendar [sourceId] changed, unless [leftOut] filters it out. */
    @JvmStatic fun notifyCalendarChanged(leftOut: List<Long>, view: View, sourceId: Long) {
        if (sourceId in leftOut) return
        val uri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, sourceId)
        view.context.sendBroadcast(Intent(Intent.ACTION_PROVIDER_CHANGED, uri).setPackage(view.context.packageName))
    }
}

/*
 * Tells the widget refresher that a calendar changed, first waiting half a second when the
 * widget's settings are enabled.
 */
package app.launcher

import android.view.View
import kotlinx.coroutines.delay

internal class CalendarViewRefreshCoroutine(private val widget: CalendarWidget, private val view: View) {
    suspend fun run() {
        if (widget.settings.enabled) {
            delay(500L)
        }
        WidgetRefresher.notifyCalendarChanged(
            widget.settings.calendar.calendarId,
            view,
            widget.eventsSourceId
        )
    }
}

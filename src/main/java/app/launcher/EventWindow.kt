package app.launcher

import android.content.Context
import android.text.format.DateUtils

/** The calendar events current until [end], as the agenda on the clock header shows them. */
class EventWindow(context: Context, clock: ClockSource, val events: List<CalendarEvent>, val end: Long) {
    /** One line per event: its title, then its time unless it lasts all day. */
    val text: CharSequence = events.joinToString("\n") {
        if (it.allDay) it.title
        else it.title + "  " + DateUtils.formatDateRange(context, it.begin, it.end, DateUtils.FORMAT_SHOW_TIME)
    }

    override fun equals(other: Any?) = other is EventWindow && other.events == events && other.end == end

    override fun hashCode() = events.hashCode() * 31 + end.hashCode()
}

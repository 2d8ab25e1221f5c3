package app.launcher

/** A view of calendar events (handed to [CalendarViewRefreshCoroutine]): the agenda settings it follows and the calendar it shows. */
interface CalendarWidget {
    val settings: AgendaState
    val eventsSourceId: Long
}

package app.launcher

/** The module's CalendarEvents: the component's. */
object CalendarEventsProvider : ComponentPart({ it.calendarEvents })

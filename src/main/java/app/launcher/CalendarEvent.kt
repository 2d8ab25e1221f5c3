package app.launcher

import java.util.TimeZone

/** One instance of a calendar event: times in ms, days as Julian day numbers. */
data class CalendarEvent(
    val id: Long, val title: String, val begin: Long, val end: Long,
    val startDay: Int, val endDay: Int, val allDay: Boolean, val timezone: TimeZone,
)

/** A calendar event instance with its place and display colour, as the at-a-glance preview shows it. */
data class DetailedCalendarEvent(
    val id: Long, val title: String, val begin: Long, val end: Long, val startDay: Int, val endDay: Int,
    val allDay: Boolean, val location: String, val color: Int, val timezone: TimeZone,
)

package app.launcher

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Binds agenda events into a view group: one line of time and title each, in the event's colour. */
class HomeFeedManager {
    fun bindCalendarPreview(view: View, events: List<DetailedCalendarEvent>) {
        val list = view as ViewGroup
        list.removeAllViews()
        for (event in events) {
            list.addView(TextView(view.context).apply {
                val time = if (event.allDay) "" else FormattedTime(context, event.begin, false).format() + "  "
                text = if (event.location.isEmpty()) time + event.title else "$time${event.title} · ${event.location}"
                setTextColor(event.color)
            })
        }
    }
}

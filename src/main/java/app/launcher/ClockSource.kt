package app.launcher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.format.DateFormat
import android.text.format.DateUtils

/**
 * The time the home header shows. The system's minute ticks and time changes update [agendaText]
 * (the date line) and reach every listener with the current time.
 */
class ClockSource(private val context: Context) {
    /** The home screen: redraws and scrolls to the clock. */
    interface Listener {
        fun onTimeChanged(time: Long)
    }

    /** Checks whether a time it waits for (e.g. an event's start) has come. */
    interface TimeListener {
        fun onTimeReached(time: Long)
    }

    /** Told every minute. */
    interface TickListener {
        fun onTimeTick(now: Long)
    }

    @JvmField val listeners = ArrayList<Listener>()
    @JvmField val timeListeners = ArrayList<TimeListener>()
    private val tickListeners = ArrayList<TickListener>()
    @JvmField var agendaText: CharSequence = ""

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val now = System.currentTimeMillis()
            update(now)
            // copies: a listener may remove itself
            listeners.toList().forEach { it.onTimeChanged(now) }
            timeListeners.toList().forEach { it.onTimeReached(now) }
            tickListeners.toList().forEach { it.onTimeTick(now) }
        }
    }

    init {
        update(System.currentTimeMillis())
        val filter = IntentFilter(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        context.registerReceiver(receiver, filter)
    }

    private fun update(now: Long) {
        agendaText = DateUtils.formatDateTime(context, now,
                DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
    }

    fun addTickListener(listener: TickListener) {
        tickListeners += listener
    }

    /** The current time in the user's 12/24-hour format. */
    fun getClockText(): CharSequence = DateFormat.getTimeFormat(context).format(System.currentTimeMillis())
}

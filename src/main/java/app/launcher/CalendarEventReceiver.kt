/*
 * Keeps a cached list of calendar events for the next two days and works out from it which events
 * count as current, which the agenda shows. A load starts at construction, on a calendar provider
 * broadcast, when the calendar id filter preference changes, after a permission result, and when
 * the clock passes nextSyncTime. Each load replaces the event list, sets a new nextSyncTime and
 * recomputes the window. Between loads, clock ticks past the window's end recompute it from the
 * cached list. Without calendar permission a load is skipped and the onboarding prompt is shown
 * instead, with this class as its prompt provider.
 */
package app.launcher

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.provider.CalendarContract
import android.text.format.DateUtils
import dralalio.launcher.R
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CalendarEventReceiver internal constructor(private val agenda: AgendaState,
                                                 private val host: AppComponent)
    : BroadcastReceiver(), BackgroundColorSettings.PermissionListener,
        SharedPreferences.OnSharedPreferenceChangeListener, ClockSource.TimeListener,
        PermissionPromptProvider {

    private val calendarSource = host.calendarEvents
    /**
     * Replaced as a whole by each successful load and read by updateCurrentEvent; it stays as it
     * was when a load is skipped for lack of permission.
     */
    private var events: List<CalendarEvent> = emptyList()
    /**
     * Epoch millis after which onTimeReached reloads instead of only recomputing the window.
     */
    private var nextSyncTime: Long = 0
    private var receiverRegistered = false

    /**
     * Each contains check keeps this instance from being added twice to the same listener list.
     */
    init {
        host.preferences.registerOnSharedPreferenceChangeListener(this)
        val colorSettings = host.backgroundColorSettings
        if (!colorSettings.listeners.contains(this)) {
            colorSettings.listeners.add(this)
        }
        val clock = host.clockSource()
        if (!clock.timeListeners.contains(this)) {
            clock.timeListeners.add(this)
        }
        if (!receiverRegistered) {
            // Matches provider-changed broadcasts for content URIs of the calendar authority, so
            // calendar edits trigger a reload through onReceive.
            val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
            filter.addDataScheme(ContentResolver.SCHEME_CONTENT)
            filter.addDataAuthority(CalendarContract.AUTHORITY, null)
            host.context.registerReceiver(this, filter)
            receiverRegistered = true
        }
        refreshEvents()
    }

    override fun shouldAskCalendarPermission(type: PromptType): Boolean {
        require(type == PromptType.GRANT_CALENDAR_PERMISSION)
        // True only when SHOW_CALENDAR is on (default true), CALENDAR_EVENTS_ENABLED is on
        // (default false), and the permission is still missing.
        return !(!host.preferences.getBoolean("dralalio.launcher.key.SHOW_CALENDAR", true) || !host.preferences.getBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", false) || host.permissions.hasCalendarPermission())
    }

    fun refreshEvents() {
        if (!host.permissions.hasCalendarPermission()) {
            host.onboardingPresenter.show(PromptType.GRANT_CALENDAR_PERMISSION, this)
            return
        }
        // t and t1 are taken before the query, so nextSyncTime and the window are measured from
        // when the load began, not when it finished.
        host.launch {
            val cal = Calendar.getInstance()
            val t = cal.timeInMillis
            cal.add(Calendar.DAY_OF_MONTH, 2)
            val t1 = cal.timeInMillis
            events = withContext(Dispatchers.IO) {
                // Rows whose selfAttendeeStatus equals 2 are left out of the query.
                calendarSource.loadEvents(t, t1, calendarSource.appendCalendarFilter("selfAttendeeStatus != 2"))
            }
            nextSyncTime = t + 4 * DateUtils.HOUR_IN_MILLIS
            // A sync is always due within 4 hours. If any loaded event lasts all day, the
            // sync is pulled in to the day after t with its time cleared, when that comes sooner.
            // Example: t at 22:00 gives 02:00, then the next day's 00:00.
            if (events.any { evt -> evt.allDay }) {
                cal.timeInMillis = t
                AppUtilsKt.clearTime(cal)
                cal.add(Calendar.DAY_OF_MONTH, 1)
                nextSyncTime = min(cal.timeInMillis, nextSyncTime)
            }
            updateCurrentEvent(t)
        }
    }

    override fun createPermissionPrompt(type: PromptType, activity: PermissionPrompt.Config): PermissionPrompt {
        require(type == PromptType.GRANT_CALENDAR_PERMISSION)
        return PermissionPrompt(activity, R.string.dialog_permission_required_calendar_appointments,
                buttonText = R.string.button_grant_permission, icon = R.drawable.ic_event_24dp,
                onButtonClick = { prompt, _ ->
                    prompt.scope.launch { grantPermissionFlow(this, prompt) }
                })
    }

    /** The ids of the calendars the agenda leaves out (CALENDAR_ID_FILTER). */
    val calendarId get() = calendarSource.getCalendarIdFilter()

    /**
     * Null when no event is current. When set, its end is the next moment the set of current
     * events can change.
     */
    var eventWindow: EventWindow? = null
        private set

    private inner class EventSpan(val event: CalendarEvent) {
        val start: Long
        val end: Long

        init {
            // Events become current ahead of their start: 6 hours for all-day events, 12 hours otherwise
            if (event.allDay) {
                start = event.begin - 21600000L
                end = event.end
            } else {
                start = event.begin - 43200000L
                end = event.end
            }
        }
    }

    /**
     * endTime is the earliest span start, span end or event begin at or after now. Example: at
     * 10:00 a timed event from 11:00 to 12:00 has a span starting at 23:00 the day before, so it
     * is current and the window ends at 11:00. At 11:00 the window is rebuilt and ends at 12:00.
     */
    private fun updateCurrentEvent(now: Long) {
        val oldEventWindow = eventWindow
        var newEventWindow: EventWindow? = null
        if (events.isNotEmpty()) {
            val eventsNow = ArrayList<CalendarEvent>()
            var endTime = Long.MAX_VALUE
            val spans = events.map { EventSpan(it) }
            for (span in spans) {
                if (span.start <= now && span.end > now)
                    eventsNow += span.event
                if (now <= span.start && endTime > span.start)
                    endTime = span.start
                if (now <= span.end && endTime > span.end)
                    endTime = span.end
                if (now <= span.event.begin && endTime > span.event.begin)
                    endTime = span.event.begin
            }
            // No current events means no window, even if future events exist.
            if (!eventsNow.isEmpty())
                newEventWindow = EventWindow(host.context, host.clockSource(), eventsNow, endTime)
        }
        // The agenda is refreshed only when the new window differs from the old one.
        if (oldEventWindow != newEventWindow) {
            eventWindow = newEventWindow
            agenda.refreshAgenda()
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Any other action fails the require and throws IllegalArgumentException.
        require(intent == null || intent.action == Intent.ACTION_PROVIDER_CHANGED)
        refreshEvents()
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Other keys, including SHOW_CALENDAR, do not trigger a reload here.
        if (key == "dralalio.launcher.key.CALENDAR_ID_FILTER") {
            refreshEvents()
        }
    }

    override fun onTimeReached(time: Long) {
        val oldEventWindow = eventWindow
        // Both comparisons are strict, so a tick exactly at nextSyncTime or at the window end does
        // nothing. With no window, nothing changes until the next sync.
        if (time > nextSyncTime)
            refreshEvents()
        else if (oldEventWindow != null && time > oldEventWindow.end)
            updateCurrentEvent(time)
    }

    override fun onPermissionResult(activity: Activity, requestCode: Int, permission: String, granted: Boolean): Boolean {
        // Returning false leaves results for other permissions to other handlers.
        if (permission != Manifest.permission.READ_CALENDAR)
            return false
        // Runs whether or not the permission was granted; refreshEvents then either loads events
        // or shows the prompt again.
        host.onboardingPresenter.show(PromptType.GRANT_CALENDAR_PERMISSION, this)
        refreshEvents()
        return true
    }

    companion object
}

/*
 * Reads the device calendar through the CalendarContract content provider and drives the
 * launcher's calendar dialogs. Queries go from queryInstances, which adds the time range to the
 * Instances URI, into queryCursor, which passes an open cursor to a caller block and closes it
 * afterwards. If the query fails, the block is skipped, so loadEvents and loadCalendars return
 * empty lists. A comma-separated list of hidden calendar ids in settings under CALENDAR_ID_FILTER
 * is written by showCalendarFilter and read by getCalendarIdFilter and appendCalendarFilter. The
 * at-a-glance dialog previews fixed sample events and stores the enabled flag in the same
 * settings.
 */
package app.launcher

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.CalendarContract
import android.view.ViewGroup
import android.widget.TextView
import dralalio.launcher.R
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All context, settings, permissions, dialogs and coroutine launching come from the host passed in
 * here.
 */
internal class CalendarEvents(val host: AppComponent) {

    val context: Context = host.context

    /**
     * One row of the Calendars table; name and accountName stay null when the cursor column is
     * null.
     */
    data class EventSource(
        val id: Long,
        val name: String?,
        val accountName: String?,
    )

    /**
     * Shows a READ_CALENDAR request dialog without checking whether the permission is already
     * granted, so callers check first, as the at-a-glance enable button does.
     */
    fun requestCalendarPermission() {
        val permissionBridge = host.permissionBridge
        host.dialogManager.show(
            presenter = PermissionRequestDialog(
                permissionBridge,
                R.string.dialog_permission_required_calendar_appointments,
                appPermission = Manifest.permission.READ_CALENDAR,
            ),
        )
    }

    /**
     * Picks one of two prompts. If location permission is granted, or calendar permission is
     * missing and no updater is given, the calendar dialog is shown. Otherwise a
     * LocationPermissionPrompt gets the updater and the calendar permission state. Example:
     * location denied, calendar granted, updater null, so the prompt branch runs.
     */
    fun showEventPermissionPrompt(weatherLocationUpdater: WeatherLocationUpdater?) {
        val calPermissionRequested = host.permissions.hasCalendarPermission()

        if (host.permissions.hasLocationPermission() ||
            (!calPermissionRequested && weatherLocationUpdater == null)) {
            host.dialogManager.show(
                presenter = CalendarPermissionDialog(
                    host = this,
                ),
            )
        } else {
            LocationPermissionPrompt(
                host = host,
                calendarEvents = this,
                weatherLocationUpdater = weatherLocationUpdater,
                calPermissionRequested = calPermissionRequested,
                exitWithDialog = { host.dialogManager.dismiss(it, false) }
            )
        }
    }

    /**
     * searchQuery goes to the provider as the selection clause, so it must be a WHERE condition
     * such as one built by appendCalendarFilter, not free text. If permission is missing or the
     * query is malformed, the list comes back empty.
     */
    suspend fun loadEvents(begin: Long, end: Long, searchQuery: String?): List<CalendarEvent> {
        val result = ArrayList<CalendarEvent>()
        val defaultTimeZone = TimeZone.getDefault()

        val beginCalendar = Calendar.getInstance()
        beginCalendar.timeInMillis = begin

        val beginJulianDay = AppUtilsKt.toJulianDay(beginCalendar)
        // In SQL, "startDay = X DESC" puts rows where the test is true first. So events starting
        // on the begin day come first, then events ending on it, then the rest by start day, timed
        // before all-day (allDay 0 sorts first), then by begin time and id. Locale.ROOT keeps the
        // day numbers in ASCII digits.
        val sortOrder: String = String.format(Locale.ROOT,
            "startDay = %d DESC, endDay = %d DESC, startDay ASC, allDay ASC, begin ASC,  event_id ASC",
            beginJulianDay, beginJulianDay)

        queryInstances(begin, end, eventProjection, searchQuery, sortOrder) { cursor ->
            val eventIdColIndex = cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID)
            val titleColIndex = cursor.getColumnIndex(CalendarContract.Instances.TITLE)
            val beginColIndex = cursor.getColumnIndex(CalendarContract.Instances.BEGIN)
            val endColIndex = cursor.getColumnIndex(CalendarContract.Instances.END)
            val startDayColIndex = cursor.getColumnIndex(CalendarContract.Instances.START_DAY)
            val endDayColIndex = cursor.getColumnIndex(CalendarContract.Instances.END_DAY)
            val allDayColIndex = cursor.getColumnIndex(CalendarContract.Instances.ALL_DAY)

            while (cursor.moveToNext()) {
                // A null title becomes empty, and the blank check below drops that row.
                val displayName = cursor.getString(titleColIndex) ?: ""
                val event = CalendarEvent(
                    id = cursor.getLong(eventIdColIndex),
                    title = displayName,
                    begin = cursor.getLong(beginColIndex),
                    end = cursor.getLong(endColIndex),
                    startDay = cursor.getInt(startDayColIndex),
                    endDay = cursor.getInt(endDayColIndex),
                    allDay = cursor.getInt(allDayColIndex) != 0,
                    defaultTimeZone
                )
                // Rows with a blank title are skipped, as is any event equal to one already added,
                // as judged by CalendarEvent's equals.
                if (!result.contains(event) && !displayName.isBlank()) {
                    result.add(event)
                }
            }
        }
        return result
    }

    /**
     * Builds four sample events relative to the current day, in the order the list shows them: an
     * all-day event today, an evening event today, an all-day event later, and a short timed event
     * after that.
     */
    fun getPreviewEvents(): List<DetailedCalendarEvent> {
        val today = Calendar.getInstance()
        val todayJulianDay = AppUtilsKt.toJulianDay(today)
        val todayMillis = today.timeInMillis
        val timezone = TimeZone.getDefault()

        // Tonight from 22:30 to midnight
        today.set(Calendar.HOUR_OF_DAY, 22)
        today.set(Calendar.MINUTE, 30)
        val movieNightBegin = today.timeInMillis
        // The Calendar is lenient, so hour 24 rolls over to 00:00 of the next day. From here on,
        // today points at tomorrow's midnight.
        today.set(Calendar.HOUR_OF_DAY, 24)
        today.set(Calendar.MINUTE, 0)
        val movieNightEnd = today.timeInMillis

        // Two days after that midnight, so three days after the current day. Example: on a Monday
        // this lands on Friday at 00:00, and begin equals end for the all-day event.
        val nextWeekEventJulianDay = AppUtilsKt.toJulianDay(today.apply { add(Calendar.DAY_OF_YEAR, 2) })
        val nextWeekEventBegin = today.timeInMillis

        // Five more days: Monday's preview puts this event on the following Wednesday, eight days
        // on.
        val nextCalendarWeekEventJulianDay = AppUtilsKt.toJulianDay(today.apply { add(Calendar.DAY_OF_YEAR, 5) })

        today.set(Calendar.HOUR_OF_DAY, 10)
        today.set(Calendar.MINUTE, 0)
        val nextCalendarWeekEventBeginTime = today.timeInMillis

        // Same day as the line above, so the event spans 10:00 to 10:15.
        today.set(Calendar.HOUR_OF_DAY, 10)
        today.set(Calendar.MINUTE, 15)
        val nextCalendarWeekEventEndTime = today.timeInMillis

        val lightBlue = context.linearToSrgbColor(R.color.niagara_light_blue)
        val midBlue = context.linearToSrgbColor(R.color.niagara_mid_blue)
        return listOf(
            DetailedCalendarEvent(
                id = 0,
                title = context.getString(R.string.calendar_preview_event_birthday),
                begin = todayMillis,
                end = todayMillis,
                startDay = todayJulianDay,
                endDay = todayJulianDay,
                allDay = true,
                location = "",
                color = lightBlue,
                timezone = timezone
            ),
            DetailedCalendarEvent(
                id = 1,
                title = context.getString(R.string.calendar_preview_event_movie_night),
                begin = movieNightBegin,
                end = movieNightEnd,
                startDay = todayJulianDay,
                endDay = todayJulianDay,
                allDay = false,
                location = "",
                color = midBlue,
                timezone = timezone
            ),
            DetailedCalendarEvent(
                id = 2,
                title = context.getString(R.string.calendar_preview_event_niagara_trip),
                begin = nextWeekEventBegin,
                end = nextWeekEventBegin,
                startDay = nextWeekEventJulianDay,
                endDay = nextWeekEventJulianDay,
                allDay = true,
                location = context.getString(R.string.calendar_preview_event_niagara_trip_location),
                color = midBlue,
                timezone = timezone
            ),
            DetailedCalendarEvent(
                id = 3,
                title = context.getString(R.string.calendar_preview_event_niagara_trip_pick_up),
                begin = nextCalendarWeekEventBeginTime,
                end = nextCalendarWeekEventEndTime,
                startDay = nextCalendarWeekEventJulianDay,
                endDay = nextCalendarWeekEventJulianDay,
                allDay = false,
                location = "",
                color = midBlue,
                timezone = timezone
            ),
        )
    }

    /**
     * The dialog cannot be cancelled. The button labels follow the stored flag: when it is enabled
     * they read keep enabled and disable. The negative button always writes false.
     */
    fun showAtAGlanceDialog() {
        val currentValue = host.settings.getBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", false)
        // When the state store reports enabled, the positive button is built here. Otherwise the
        // builder takes its positive button from the state store.
        val permissionCheckOnly = host.stateStore.currentValue().enabled
        host.dialogManager.showContent(
            cancelable = false,
            builderBlock = { val builder = this
                builder.setMessage(R.string.pref_calendar_home_events)
                builder.checkBoxText =
                    context.getString(R.string.concatenation_space,
                        context.getString(R.string.pref_calendar_home_events_explanation),
                        context.getString(R.string.pref_calendar_agenda_launch_tip_long))
                builder.checkBoxChecked = false
                builder.positiveEnabled = true
                builder.layoutRes = R.layout.dialog_content_at_a_glance_preview
                builder.contentListener = { _, contentView ->
                    // Sample events, so the preview shows no personal data
                    host.homeFeedManager.bindCalendarPreview(contentView, getPreviewEvents())
                    (contentView as ViewGroup).addView(TextView(context).apply {
                        setText(R.string.pref_calendar_calendars)
                        setOnClickListener { showCalendarFilter() }
                    })
                }
                if (permissionCheckOnly) {
                    builder.setPositiveButton(
                        if (currentValue) R.string.button_keep_enabled else R.string.button_enable
                    ) { _, _ ->
                        host.settings.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", true).apply()
                        // Permission is requested only after the flag is saved, and only when it
                        // is still missing.
                        if (!host.permissions.hasCalendarPermission()) {
                            requestCalendarPermission()
                        }
                    }
                } else {
                    builder.setFromDialogState(host.stateStore, false)
                }
                builder.setNegativeButton(if (currentValue) R.string.button_disable else R.string.button_keep_disabled) { _, _ ->
                    host.settings.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", false).apply()
                }
            },
        )
    }

    /** The phone's calendars, with their name and account. */
    fun loadCalendars(): List<EventSource> = ArrayList<EventSource>().apply {
        // Reads by position, so the indexes 0, 1 and 3 must follow calendarProjection's order; the
        // color column at 2 is skipped. This runs on the caller's thread.
        queryCursor(CalendarContract.Calendars.CONTENT_URI, calendarProjection, null, null) { cursor ->
            while (cursor.moveToNext()) add(EventSource(cursor.getLong(0), cursor.getString(1), cursor.getString(3)))
        }
    }

    /** The list of the phone's calendars, ticked while their events show; each tick or untick stores the ones left out (CALENDAR_ID_FILTER). */
    fun showCalendarFilter() = host.launch {
        // The content resolver query blocks, so it runs on the IO dispatcher. The sheet is then
        // built back in the host's coroutine context.
        val calendars = withContext(Dispatchers.IO) { loadCalendars() }
        val hidden = getCalendarIdFilter()
        host.dialogManager.showSheet<Long> {
            setTitle(R.string.pref_calendar_calendars)
            for (calendar in calendars) addItem(3, calendar.id, calendar.name.orEmpty(), calendar.accountName, null, null, true)
            // Every calendar that is not in the stored filter starts ticked.
            calendars.filter { it.id !in hidden }.forEach { applySelection(it.id) }
            // Each change stores the complement of the ticked ids. Example: with calendars 1, 2
            // and 3 and shown {1, 3}, the stored value is "2". Hidden ids for calendars no longer
            // listed are dropped on save.
            DialogDsl.Config.setSelectionListener(this, false, true, { shown: Collection<Long> ->
                host.settings.edit().putString("dralalio.launcher.key.CALENDAR_ID_FILTER",
                    calendars.map { it.id }.filter { it !in shown }.joinToString(",")).apply()
            }, 0, null)
        }
    }

    /**
     * The default time is taken on each call. The result is a VIEW intent for the provider's
     * time/millis URI.
     */
    fun buildViewTimeIntent(timeInMillis: Long = Calendar.getInstance().timeInMillis): Intent {
        val builder = CalendarContract.CONTENT_URI.buildUpon()
        builder.appendPath("time")
        ContentUris.appendId(builder, timeInMillis)
        return Intent(Intent.ACTION_VIEW).setData(builder.build())
    }

    /**
     * The Instances URI takes begin and end in milliseconds as two path segments, in that order.
     * The provider returns one row per occurrence in that window, so a recurring event can appear
     * several times.
     */
    fun queryInstances(
        begin: Long,
        end: Long,
        projection: Array<String>,
        queryText: String?,
        sortOrder: String?,
        block: (Cursor) -> Unit,
    ) {
        val builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
        ContentUris.appendId(builder, begin)
        ContentUris.appendId(builder, end)
        queryCursor(builder.build(), projection, queryText, sortOrder, block)
    }

    @SuppressLint("Recycle")
    fun queryCursor(
        uri: Uri,
        projection: Array<String>,
        queryText: String?,
        sortOrder: String?,
        block: (Cursor) -> Unit,
    ) {
        val cr = context.contentResolver
        // A SecurityException, for example when READ_CALENDAR is not granted, or an
        // SQLiteException from a bad selection yields no cursor. The block is then never called.
        val cursor: Cursor? = try {
            // selectionArgs is always null, so any values must be written into queryText itself.
            cr.query(uri, projection, queryText, null, sortOrder)
        } catch (error: SecurityException) {
            null
        } catch (error: SQLiteException) {
            null
        }

        // use closes the cursor even if the block throws. A null cursor from the resolver also
        // skips the block.
        cursor?.use(block)
    }

    /** Adds a condition that leaves out the calendars in the id filter. */
    fun appendCalendarFilter(queryText: String): String {
        val filter = getCalendarIdFilter()
        // With no stored filter, the query passes through unchanged, even when it is empty.
        if (filter.isEmpty()) return queryText

        return StringBuilder().apply {
            // Example: queryText "allDay=0" with filter [4, 7] gives "allDay=0 AND calendar_id NOT
            // IN (4,7)". An empty queryText gives only the NOT IN part.
            if (queryText.isNotEmpty()) {
                append(queryText).append(" AND ")
            }
            append(CalendarContract.Instances.CALENDAR_ID).append(" NOT IN (")
            filter.forEachIndexed { index, id ->
                if (index != 0) append(",")
                append(id)
            }
            append(")")
        }.toString()
    }

    /**
     * Parses the stored comma-separated ids. A single bad part, such as the empty middle part of
     * "3,,5", discards the whole list.
     */
    fun getCalendarIdFilter(): List<Long> {
        val filter = host.settings.getString("dralalio.launcher.key.CALENDAR_ID_FILTER", "")
        if (filter.isNullOrEmpty()) return emptyList()
        try {
            return filter.split(",")
                .map { it.toLong() }
        } catch (error: NumberFormatException) {
            // Malformed filter: treat it as no filter
            return emptyList()
        }
    }

    companion object {
        /**
         * Column order matters here because loadCalendars reads these columns by position.
         */
        @JvmField
        val calendarProjection = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.ACCOUNT_NAME,
        )

        /**
         * Columns read by name in loadEvents.
         */
        @JvmField
        val eventProjection = arrayOf(
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.START_DAY,
            CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.ALL_DAY,
        )

        /**
         * The same columns as eventProjection, plus calendar id, event location and display color.
         */
        @JvmField
        val eventProjectionWithCalendar = arrayOf(
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.START_DAY,
            CalendarContract.Instances.END_DAY,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.DISPLAY_COLOR,
        )
    }
}

/*
 * Drives the home agenda through Robolectric, using fake calendar content providers registered
 * under the calendar authority. Each test turns the agenda on in the app component's preferences
 * and registers a provider whose query builds MatrixCursor rows for instances or calendars. It
 * then either starts HomeActivity or calls the calendar receiver directly. Results arrive after
 * the calls return, so every check first polls with settle until the expected view, text or window
 * appears, and only then asserts. The providers extend ClockHeaderTest's provider, and state they
 * must share with the test lives in static fields.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The agenda on home: its permission card, the events it shows and the calendar it opens. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {
    /**
     * One hour in milliseconds (60 × 60 × 1000), the unit of every row offset below.
     */
    private static final long HOUR = 3_600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application, so the preferences written here are the ones the activity and
     * the receiver read.
     */
    private final AppComponent component = LauncherApplication.getAppComponent(app);

    /** A calendar whose rows start at the given offsets from now (an hour long, or all day when negative); it keeps the selection asked. */
    public static class CalendarRows extends ClockHeaderTest.CalendarProvider {
        /**
         * Fixed once when the class loads, so the rows and the expected window end share one base
         * time even though the queries run later.
         */
        static final long NOW = System.currentTimeMillis();
        /**
         * Static because Robolectric creates the provider, not the test. Each query overwrites it,
         * so the test reads the selection of the last query.
         */
        static String selection;
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            CalendarRows.selection = selection;
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each row is {event id, start offset, all-day flag}: event 1 starts at +2 h, event 2
            // at +13 h, and event 3 at +5 h as an all-day event. All-day rows last 24 h and the
            // others one hour.
            long[][] rows = {{1, 2 * HOUR, 0}, {2, 13 * HOUR, 0}, {3, 5 * HOUR, 1}};
            for (long[] r : rows)
                cursor.newRow().add(CalendarContract.Instances.EVENT_ID, r[0]).add(CalendarContract.Instances.TITLE, "Event " + r[0])
                        .add(CalendarContract.Instances.BEGIN, NOW + r[1]).add(CalendarContract.Instances.END, NOW + r[1] + (r[2] == 1 ? 24 * HOUR : HOUR))
                        .add(CalendarContract.Instances.START_DAY, 0).add(CalendarContract.Instances.END_DAY, 0)
                        .add(CalendarContract.Instances.ALL_DAY, r[2]);
            return cursor;
        }
    }

    /** Two calendars, Work and Friends, of one account, with an event each (the dentist and a dinner); the selection may leave one out. */
    public static class TwoCalendars extends ClockHeaderTest.CalendarProvider {
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A query on the calendars table gets the two calendar rows; any other uri is answered
            // with event instances.
            if (uri.getPath().startsWith("/calendars")) {
                for (Object[] calendar : new Object[][] {{1L, "Work"}, {2L, "Friends"}})
                    cursor.newRow().add(CalendarContract.Calendars._ID, calendar[0]).add(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendar[1])
                            .add(CalendarContract.Calendars.ACCOUNT_NAME, "ann@example.com");
                return cursor;
            }
            // Each event's id equals its calendar's id, so excluding calendar 2 drops the dinner.
            for (Object[] event : new Object[][] {{1L, "Dentist", 2 * HOUR}, {2L, "Dinner", HOUR}}) {
                // Mimics the calendar filter by matching the selection text: a selection
                // containing NOT IN (2) leaves out the dinner.
                if (selection != null && selection.contains("NOT IN (" + event[0] + ")")) continue;
                // Times are taken at each query, so the events stay ahead of now no matter when
                // the agenda asks.
                long begin = System.currentTimeMillis() + (long) event[2];
                cursor.newRow().add(CalendarContract.Instances.EVENT_ID, event[0]).add(CalendarContract.Instances.TITLE, event[1])
                        .add(CalendarContract.Instances.BEGIN, begin).add(CalendarContract.Instances.END, begin + HOUR)
                        .add(CalendarContract.Instances.START_DAY, 0).add(CalendarContract.Instances.END_DAY, 0)
                        .add(CalendarContract.Instances.ALL_DAY, 0);
            }
            return cursor;
        }
    }

    /**
     * Polls for up to 200 rounds, each running the main looper's queued work and then sleeping 20
     * ms, so about 4 s at most. On timeout it returns quietly, and the assertion that follows
     * reports the failure.
     */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Collects every view in the activity window whose text contains the string; an empty list
     * means the text is not shown yet.
     */
    private static ArrayList<View> found(HomeActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static View clickable(HomeActivity activity, String text) {
        // The text often sits on a child of the view that takes the tap, so the loop climbs to the
        // first ancestor with a click listener. The text must be present, or get(0) throws.
        View v = found(activity, text).get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Without READ_CALENDAR home shows the card; its button asks, and once granted the events show; a tap on them opens the calendar there. */
    @Test
    public void theCardAsksForTheCalendarThenTheAgendaShowsAndOpensTheEvents() throws Exception {
        // The agenda is on but READ_CALENDAR is not granted, so home shows the permission card.
        component.preferences.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", true).commit();
        // The base provider; its BEGIN value is what the opened uri is later checked against.
        Robolectric.setupContentProvider(ClockHeaderTest.CalendarProvider.class, CalendarContract.AUTHORITY);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String card = app.getString(R.string.dialog_permission_required_calendar_appointments);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK)); // the minute's tick: the agenda sees it is on
        settle(() -> !found(activity, card).isEmpty());

        clickable(activity, card).performClick();
        // The shadow records the permission request instead of showing a system dialog.
        settle(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR), Arrays.asList(asked.requestedPermissions));
        // Robolectric does not answer permission requests, so the test grants the permission and
        // then delivers the granted result to the activity itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        TextView agenda = activity.findViewById(R.id.agenda);
        settle(() -> agenda.getText().toString().startsWith("Dentist"));
        // Repeats the wait's condition, because settle does not fail on its own.
        assertEquals(true, agenda.getText().toString().startsWith("Dentist"));
        // The card may stay in the hierarchy, so only whether it is shown is checked.
        assertFalse(found(activity, card).stream().anyMatch(View::isShown));

        activity.findViewById(R.id.agenda_container).performClick();
        // The container's tap starts an activity whose data is the calendar's time uri at the
        // event's begin.
        Uri opened = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("content://com.android.calendar/time/" + ClockHeaderTest.CalendarProvider.BEGIN, opened.toString());
    }

    /** Declined events and filtered calendars are asked out; an event is current 12 h ahead (all day: 6 h) until its end; the window ends at the next boundary. */
    @Test
    public void theWindowHoldsTheEventsDueNowUntilTheNextBoundary() throws Exception {
        // The filter names calendars 3 and 7; the expected selection turns them into a NOT IN
        // clause after the attendee condition.
        component.preferences.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", true)
                .putString("dralalio.launcher.key.CALENDAR_ID_FILTER", "3,7").commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(CalendarRows.class, CalendarContract.AUTHORITY);
        // Calls the receiver directly, with no activity, and waits for the window it computes.
        CalendarEventReceiver receiver = component.agenda.calendar;
        receiver.refreshEvents();
        settle(() -> receiver.getEventWindow() != null);
        assertEquals("selfAttendeeStatus != 2 AND calendar_id NOT IN (3,7)", CalendarRows.selection);
        EventWindow window = receiver.getEventWindow();
        // event 2 (13 h ahead) is not due yet; the window ends when it comes due
        assertEquals(Arrays.asList(1L, 3L), window.getEvents().stream().map(CalendarEvent::getId).collect(java.util.stream.Collectors.toList()));
        // Events are due 12 h ahead, or 6 h for all-day ones, so event 1 (+2 h) and event 3 (+5 h,
        // all day) are due now. Event 2 (+13 h) comes due at 13 − 12 = +1 h, earlier than event
        // 1's end at +3 h, so the window ends at NOW + HOUR.
        assertEquals(CalendarRows.NOW + HOUR, window.getEnd());
    }

    /** The clock header's "Events at a glance" lists the phone's calendars, ticked while shown; unticking one takes its events off the agenda. */
    @Test
    public void untickingACalendarTakesItsEventsOffTheAgenda() throws Exception {
        component.preferences.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", true).commit();
        // Granted before the activity starts, so the events show at once with no card.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(TwoCalendars.class, CalendarContract.AUTHORITY);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK)); // the minute's tick: the agenda sees it is on
        TextView agenda = activity.findViewById(R.id.agenda);
        // Dinner, one hour ahead, must show first, proving the Friends calendar's event is on the
        // agenda before the untick.
        settle(() -> agenda.getText().toString().contains("Dinner"));
        assertTrue(agenda.getText().toString(), agenda.getText().toString().contains("Dinner"));

        View header = activity.findViewById(R.id.clock);
        while (!header.isLongClickable()) header = (View) header.getParent();
        header.performLongClick();
        String atAGlance = app.getString(R.string.pref_calendar_home_events), calendars = app.getString(R.string.pref_calendar_calendars);
        settle(() -> !found(activity, atAGlance).isEmpty());
        // Each level is reached by its title text, after waiting for that text to appear.
        clickable(activity, atAGlance).performClick();
        settle(() -> !found(activity, calendars).isEmpty());
        clickable(activity, calendars).performClick();
        settle(() -> !found(activity, "Friends").isEmpty());
        // With no filter stored, every shown calendar starts ticked.
        assertTrue(((android.widget.CompoundButton) clickable(activity, "Friends").findViewById(R.id.selection_indicator)).isChecked());
        clickable(activity, "Friends").performClick();
        settle(() -> !agenda.getText().toString().contains("Dinner"));
        // The filter stores the unticked calendar ids: only Friends, whose id is 2.
        assertEquals("2", component.preferences.getString("dralalio.launcher.key.CALENDAR_ID_FILTER", null));
        // Compares both checks in one assertion, with the agenda text as the failure message:
        // Dentist must stay while Dinner goes.
        assertEquals(agenda.getText().toString(), Arrays.asList(true, false), Arrays.asList(agenda.getText().toString().contains("Dentist"), agenda.getText().toString().contains("Dinner")));
    }
}

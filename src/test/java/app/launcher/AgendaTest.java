package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    private static final long HOUR = 3_600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = LauncherApplication.getAppComponent(app);

    /** A calendar whose rows start at the given offsets from now (an hour long, or all day when negative); it keeps the selection asked. */
    public static class CalendarRows extends ClockHeaderTest.CalendarProvider {
        static final long NOW = System.currentTimeMillis();
        static String selection;
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            CalendarRows.selection = selection;
            MatrixCursor cursor = new MatrixCursor(projection);
            long[][] rows = {{1, 2 * HOUR, 0}, {2, 13 * HOUR, 0}, {3, 5 * HOUR, 1}};
            for (long[] r : rows)
                cursor.newRow().add(CalendarContract.Instances.EVENT_ID, r[0]).add(CalendarContract.Instances.TITLE, "Event " + r[0])
                        .add(CalendarContract.Instances.BEGIN, NOW + r[1]).add(CalendarContract.Instances.END, NOW + r[1] + (r[2] == 1 ? 24 * HOUR : HOUR))
                        .add(CalendarContract.Instances.START_DAY, 0).add(CalendarContract.Instances.END_DAY, 0)
                        .add(CalendarContract.Instances.ALL_DAY, r[2]);
            return cursor;
        }
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static ArrayList<View> found(HomeActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static View clickable(HomeActivity activity, String text) {
        View v = found(activity, text).get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Without READ_CALENDAR home shows the card; its button asks, and once granted the events show; a tap on them opens the calendar there. */
    @Test
    public void theCardAsksForTheCalendarThenTheAgendaShowsAndOpensTheEvents() throws Exception {
        component.preferences.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", true).commit();
        Robolectric.setupContentProvider(ClockHeaderTest.CalendarProvider.class, CalendarContract.AUTHORITY);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String card = app.getString(R.string.dialog_permission_required_calendar_appointments);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK)); // the minute's tick: the agenda sees it is on
        settle(() -> !found(activity, card).isEmpty());

        clickable(activity, card).performClick();
        settle(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        TextView agenda = activity.findViewById(R.id.agenda);
        settle(() -> agenda.getText().toString().startsWith("Dentist"));
        assertEquals(true, agenda.getText().toString().startsWith("Dentist"));
        assertFalse(found(activity, card).stream().anyMatch(View::isShown));

        activity.findViewById(R.id.agenda_container).performClick();
        Uri opened = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("content://com.android.calendar/time/" + ClockHeaderTest.CalendarProvider.BEGIN, opened.toString());
    }

    /** Declined events and filtered calendars are asked out; an event is current 12 h ahead (all day: 6 h) until its end; the window ends at the next boundary. */
    @Test
    public void theWindowHoldsTheEventsDueNowUntilTheNextBoundary() throws Exception {
        component.preferences.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", true)
                .putString("dralalio.launcher.key.CALENDAR_ID_FILTER", "3,7").commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(CalendarRows.class, CalendarContract.AUTHORITY);
        CalendarEventReceiver receiver = component.agenda.calendar;
        receiver.refreshEvents();
        settle(() -> receiver.getEventWindow() != null);
        assertEquals("selfAttendeeStatus != 2 AND calendar_id NOT IN (3,7)", CalendarRows.selection);
        EventWindow window = receiver.getEventWindow();
        // event 2 (13 h ahead) is not due yet; the window ends when it comes due
        assertEquals(Arrays.asList(1L, 3L), window.getEvents().stream().map(CalendarEvent::getId).collect(java.util.stream.Collectors.toList()));
        assertEquals(CalendarRows.NOW + HOUR, window.getEnd());
    }
}

/*
 * Runs the home screen under Robolectric and waits for two header views to show data from outside
 * sources. One is the agenda view, fed by a stub calendar provider after a provider-changed
 * broadcast. The other is the weather view, fed by a forecast fetched from a local WeatherServer
 * before the activity starts. awaitText polls the main looper because the text arrives
 * asynchronously.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.TextView;

import dralalio.launcher.R;
import dralalio.launcher.backend.WeatherServer;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

import java.nio.file.Path;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home clock header shows the calendar's next event and the weather. */
@RunWith(RobolectricTestRunner.class)
public class ClockHeaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's calendar for the test: one timed event from one to two hours from now. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Fixed when the class loads, so the event begins one hour (3,600,000 ms) after that
         * moment and every query reports the same times.
         */
        static final long BEGIN = System.currentTimeMillis() + 3_600_000L;
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same single row for any query; RowBuilder.add by column name fills only
         * columns in the requested projection and ignores the others.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(CalendarContract.Instances.EVENT_ID, 1L).add(CalendarContract.Instances.TITLE, "Dentist")
                    .add(CalendarContract.Instances.BEGIN, BEGIN).add(CalendarContract.Instances.END, BEGIN + 3_600_000L)
                    .add(CalendarContract.Instances.START_DAY, 0).add(CalendarContract.Instances.END_DAY, 0)
                    .add(CalendarContract.Instances.ALL_DAY, 0);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms each round, so it waits
     * about four seconds at most. It returns the text whether or not it reached the prefix, so the
     * caller's assertion shows what was there.
     */
    private static String awaitText(Supplier<TextView> view, String prefix) throws InterruptedException {
        for (int i = 0; i < 200 && !view.get().getText().toString().startsWith(prefix); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return view.get().getText().toString();
    }

    @Test
    public void aGrantedCalendarsNextEventShowsOnTheClockHeaderAfterAProviderChange() throws Exception {
        AppComponent component = LauncherApplication.getAppComponent(app);
        // Enabled before the activity is built, so home starts with calendar events switched on.
        component.preferences.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", true).apply();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The permission and the provider appear only after home has started, so the event has to
        // arrive later, prompted by the broadcast below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        app.sendBroadcast(new Intent(Intent.ACTION_PROVIDER_CHANGED, CalendarContract.CONTENT_URI));
        String agenda = awaitText(() -> activity.findViewById(R.id.agenda), "Dentist");
        assertEquals(true, agenda.startsWith("Dentist"));
    }

    @Test
    public void theCachedForecastsTemperatureShowsOnTheClockHeaderAtStart() throws Exception {
        // Serves forecasts on local port 18642 from the stations file; it is stopped in finally,
        // so the port is released even when the fetch throws.
        WeatherServer server = new WeatherServer(18642, Path.of("stubs/dralalio/launcher/backend/stations.csv"));
        WeatherData data;
        try {
            // Fetches for one fixed point, using the units setting from the launcher's weather
            // settings.
            data = WeatherFetchKt.fetchWeatherData(app, new GeoPoint(48.9f, 2.4f), "en",
                    LauncherApplication.getAppComponent(app).weatherSettings.useMetricUnits());
        } finally {
            server.stop();
        }
        // Built after the fetch, so the header can show the forecast obtained above as soon as it
        // starts.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // in the user's units (USE_METRIC_UNITS)
        String expected = b.WeatherManager.Companion.formatTemperature(
                data.toWeatherState(System.currentTimeMillis()).getTemperature());
        // The expected text is also the awaited prefix, so polling stops as soon as the header
        // starts with it.
        assertEquals(expected, awaitText(() -> activity.findViewById(R.id.weather), expected));
    }
}

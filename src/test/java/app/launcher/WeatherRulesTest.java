/*
 * Builds WeatherLocationUpdater instances on the app component against a local WeatherServer, with
 * a saved location in Paris (48.86, 2.35) written before each test. Time is driven by passing
 * future timestamps to onTimeTick, and a refetch shows as a change in the forecast's timestamp.
 * The "weather2" cache file is rewritten on disk to control rain, and its modification time is set
 * back to control the forecast's age.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.content.SharedPreferences;

import dralalio.launcher.backend.WeatherServer;
import dralalio.launcher.core.LauncherApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather updater's rules: refresh hourly, or every 15 minutes while rain is patchy; a fixed location stays; an automatic one moves only past 50 km. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {
    private static final long MIN = 60_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = LauncherApplication.getAppComponent(app);
    private final SharedPreferences prefs = component.preferences;
    private WeatherServer server;

    @Before
    public void start() throws Exception {
        server = new WeatherServer(18642, Path.of("stubs/dralalio/launcher/backend/stations.csv"));
        prefs.edit().putFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", 48.86f).putFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", 2.35f).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Starts an updater on a cached forecast [age] minutes old whose coming hour has rain in every [rainEvery]th minute (0: none). */
    private WeatherLocationUpdater startOnCache(long age, int rainEvery) throws Exception {
        // A real fetch writes the cache file first; the file is then edited in place.
        WeatherFetchKt.fetchWeatherData(app, new GeoPoint(48.86f, 2.35f), "en", true);
        File cache = new File(app.getCacheDir(), "weather2");
        // Matches every precipitationChance value in the cached JSON, including signed and
        // exponent forms.
        Matcher m = Pattern.compile("\"precipitationChance\":[0-9.eE-]+").matcher(Files.readString(cache.toPath()));
        StringBuilder text = new StringBuilder();
        // The i-th match becomes 0.8 when i is a multiple of rainEvery and 0.0 otherwise:
        // rainEvery 2 gives 0.8, 0.0, 0.8, and so on, while 0 makes every value 0.0.
        for (int i = 0; m.find(); i++) m.appendReplacement(text, "\"precipitationChance\":" + (rainEvery > 0 && i % rainEvery == 0 ? "0.8" : "0.0"));
        Files.writeString(cache.toPath(), m.appendTail(text));
        // Setting the file's last-modified time back by age minutes is what makes the cached
        // forecast age minutes old.
        cache.setLastModified(System.currentTimeMillis() - age * MIN);
        WeatherLocationUpdater updater = new WeatherLocationUpdater(component.agenda, component);
        // Waits until the updater has weather, loaded from this edited cache, before returning.
        TestApps.settleUntil(() -> updater.getWeather() != null);
        return updater;
    }

    /** Ticks [after] minutes from now and asserts whether that fetches a new forecast. */
    private static void tick(WeatherLocationUpdater updater, long after, boolean fetches) {
        // Compares the forecast's timestamp before and after the tick; when a fetch is expected,
        // settleUntil waits for the change, and otherwise settle only drains pending work so that
        // an unexpected fetch would still show.
        long before = updater.getWeather().getTimestamp();
        updater.onTimeTick(System.currentTimeMillis() + after * MIN);
        if (fetches) TestApps.settleUntil(() -> updater.getWeather().getTimestamp() != before);
        else TestApps.settle();
        assertEquals(fetches, updater.getWeather().getTimestamp() != before);
    }

    @Test
    public void patchyRainRefreshesAfter15MinutesElseAfterAnHour() throws Exception {
        // Patchy forecast aged 10 minutes: 10 + 4 = 14 stays under 15, so there is no fetch; 10 +
        // 6 = 16 is past 15, so it refetches.
        WeatherLocationUpdater patchy = startOnCache(10, 2);
        tick(patchy, 4, false);
        tick(patchy, 6, true);
        WeatherLocationUpdater dry = startOnCache(10, 0);
        // Dry forecast aged 10 minutes: 10 + 6 = 16 gives no fetch, while 10 + 51 = 61 is past an
        // hour and refetches.
        tick(dry, 6, false);
        tick(dry, 51, true);
    }

    @Test
    public void aFixedLocationStaysAndAnAutomaticOneMovesOnlyPast50km() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        fixAt(51.51, -0.13); // London, while the location is fixed
        WeatherLocationUpdater updater = new WeatherLocationUpdater(component.agenda, component);
        TestApps.settleUntil(() -> updater.getWeather() != null);
        // The location stays fixed on Paris even though the phone now reports London.
        assertEquals(48.86f, prefs.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", 0f), 0f);

        // Switched to automatic after the updater has started, so only the following ticks see the
        // change.
        prefs.edit().putBoolean("dralalio.launcher.key.WEATHER_LOCATION_IS_DYNAMIC", true).commit();
        fixAt(48.95, 2.55); // Roissy, 18 km away
        // 61 minutes on, the hourly forecast is refetched; Roissy is under 50 km from Paris, so
        // the saved latitude stays while the check's timestamp is renewed to now.
        tick(updater, 61, true);
        assertEquals(48.86f, prefs.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", 0f), 0f);
        assertTrue(prefs.getLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", 0) > System.currentTimeMillis() - MIN);

        fixAt(51.51, -0.13);
        // 122 minutes on, it refetches again; London is hundreds of km from Paris, so the saved
        // location moves there.
        tick(updater, 122, true);
        assertEquals(51.51f, prefs.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", 0f), 0.01f);
    }

    /** The phone's fix is now at lat, lon, and the saved location was checked 3 hours ago. */
    private void fixAt(double lat, double lon) {
        // Marks the saved location as checked 180 minutes ago, old enough that the tests expect
        // the next tick to look at the new fix.
        prefs.edit().putLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", System.currentTimeMillis() - 180 * MIN).commit();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }
}

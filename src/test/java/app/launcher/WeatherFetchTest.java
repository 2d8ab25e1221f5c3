/*
 * Runs fetchWeatherData against a local WeatherServer on port 18642, which loads its stations from
 * a CSV stub. The tests check the forecast's shape, the cache file the fetch writes and that a
 * point gets its nearest station's data. The server starts before each test and stops after it.
 * Stopping it early is how the no-server case is made.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dralalio.launcher.backend.WeatherServer;

import java.io.File;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        server = new WeatherServer(18642, Path.of("stubs/dralalio/launcher/backend/stations.csv"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Fetches metric weather in English for the point and returns the first hourly temperature;
     * two points that give equal values are taken to be served by the same station.
     */
    private float temperatureAt(float lat, float lon) {
        WeatherData data = WeatherFetchKt.fetchWeatherData(context, new GeoPoint(lat, lon), "en", true);
        assertNotNull(data);
        return data.getContent().getHourly().get(0).getTemperature();
    }

    @Test
    public void theForecastOfTheNearestStationIsFetchedAndCached() {
        long now = System.currentTimeMillis();
        WeatherData data = WeatherFetchKt.fetchWeatherData(context, new GeoPoint(48.9f, 2.4f), "fr", true);
        assertNotNull(data);
        // The stub serves 24 hourly and 60 minutely entries, and the state built for the current
        // time must still be valid after now.
        assertEquals(24, data.getContent().getHourly().size());
        assertEquals(60, data.getContent().getMinutely().size());
        assertTrue(data.toWeatherState(now).getExpiresAt() > now);
        // The fetch also leaves a non-empty "weather2" file in the app's cache directory.
        assertTrue(new File(context.getCacheDir(), "weather2").length() > 0);
        // a point near Cairo gets Cairo's forecast, not Oslo's
        assertEquals(temperatureAt(30.04f, 31.24f), temperatureAt(30.5f, 31.0f), 0f);
        assertNotEquals(temperatureAt(59.91f, 10.75f), temperatureAt(30.5f, 31.0f), 0f);
    }

    @Test
    public void noServerGivesNoWeather() {
        server.stop();
        // With nothing listening on the port, the fetch gives null instead of throwing.
        assertNull(WeatherFetchKt.fetchWeatherData(context, new GeoPoint(0f, 0f), "en", true));
    }
}

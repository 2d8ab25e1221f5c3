/*
 * Fetches a forecast once from a local WeatherServer so a cached file exists in cacheDir/weather2.
 * startWithCacheAged then backdates that file's modification time and builds a fresh
 * WeatherLocationUpdater. It idles the main looper until a shown state appears or the file is
 * deleted, for at most 50 rounds of 20 ms sleep. The test runs it at 0 hours, expecting a shown
 * state, then at 13 hours, expecting none and the file gone.
 */
package app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import dralalio.launcher.backend.WeatherServer;
import dralalio.launcher.core.LauncherApplication;

import java.io.File;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cached forecast (cacheDir/weather2) is shown again at start while under 12 hours old, and dropped after. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private WeatherLocationUpdater startWithCacheAged(File cache, long hours) throws InterruptedException {
        // hours × 3,600,000 ms gives the age, for example 13 → 46,800,000 ms before now.
        cache.setLastModified(System.currentTimeMillis() - hours * 3_600_000L);
        AppComponent component = LauncherApplication.getAppComponent(app);
        WeatherLocationUpdater updater = new WeatherLocationUpdater(component.agenda, component);
        // Either outcome ends the wait: a shown state from the cache, or the file deleted as too
        // old.
        for (int i = 0; i < 50 && updater.getShownState() == null && cache.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return updater;
    }

    @Test
    public void aCacheUnderTwelveHoursShowsAndAnOlderOneIsDropped() throws Exception {
        WeatherServer server = new WeatherServer(18642, Path.of("stubs/dralalio/launcher/backend/stations.csv"));
        try {
            assertNotNull(WeatherFetchKt.fetchWeatherData(app, new GeoPoint(48.9f, 2.4f), "en", true));
        } finally {
            // Stopped in finally, so the port is released even if the fetch throws.
            server.stop();
        }
        File cache = new File(app.getCacheDir(), "weather2");
        // Order matters: the fresh case runs while the file exists, and the 13-hour case then
        // deletes it.
        assertNotNull(startWithCacheAged(cache, 0).getShownState());
        assertNull(startWithCacheAged(cache, 13).getShownState());
        assertFalse(cache.exists());
    }
}

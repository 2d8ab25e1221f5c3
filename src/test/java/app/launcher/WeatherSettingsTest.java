/*
 * Starts home with Pro and a saved Paris location but no server, so the fetch at start fails and
 * the agenda has no weather state. Then it starts the server, enables the weather through the
 * settings screens and waits until the agenda has a state. Teardown clears the test purchases and
 * stops the server if one was started.
 */
package app.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import dralalio.launcher.backend.WeatherServer;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.ui.HomeActivity;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings › Features › Weather: enabling the weather there loads the forecast the header had none of. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsTest {
    private final AppComponent component = LauncherApplication.getAppComponent(RuntimeEnvironment.getApplication());
    private WeatherServer server;

    @After
    public void stop() {
        BillingClient.setTestPurchases();
        if (server != null) server.stop();
    }

    @Test
    public void enablingWeatherInSettingsLoadsTheForecast() throws Exception {
        LookSettingsTest.freshViewModels();
        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        component.preferences.edit().putFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", 48.86f).putFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", 2.35f).commit();
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop(); // no server yet: the start's fetch fails
        LookSettingsTest.settle();
        // The failed start fetch leaves the agenda without any weather state.
        assertNull(component.agenda.getWeatherState());

        // The server starts only now, so the fetch that enabling triggers is the first that can
        // succeed.
        server = new WeatherServer(18642, Path.of("stubs/dralalio/launcher/backend/stations.csv"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Home is already stopped, so Enable in settings must both set WEATHER_ENABLED and bring
        // about the fetch on its own.
        LookSettingsTest.tap(settings, "Features");
        LookSettingsTest.tap(settings, "Weather");
        LookSettingsTest.tap(settings, "Enable");
        // Waits until the fetch from settings fills the agenda's weather state.
        TestApps.settleUntil(() -> component.agenda.getWeatherState() != null);

        assertTrue(component.preferences.getBoolean("dralalio.launcher.key.WEATHER_ENABLED", false));
        assertNotNull(component.agenda.getWeatherState());
    }
}

/*
 * Drives HomeActivity through Robolectric with Pro faked by BillingClient test purchases, a local
 * WeatherServer and simulated location fixes in Cairo, then compares the header's temperature text
 * with a direct fetch for the same point. The helpers chain together: startHome prepares the state
 * and launches home, openWeatherDialog and tap walk the UI, answer replies to the last permission
 * request, and headerTemperature waits for the text. Teardown clears the test purchases and stops
 * the server, so the next test starts without Pro and the port is free again.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import dralalio.launcher.R;
import dralalio.launcher.backend.WeatherServer;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Turning the weather on from the clock header's options finds the phone's location and shows its forecast there. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @After
    public void stop() {
        BillingClient.setTestPurchases();
        // server stays null when a test fails before startHome creates it.
        if (server != null) server.stop();
    }

    private static void tap(HomeActivity activity, int text) {
        // Collects every view whose text matches the resource string and takes the last match in
        // traversal order; if nothing matches, get(-1) throws.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(found.size() - 1);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Three seconds of looper time let the click's effects, such as dialogs and fetches, run.
        idle(3);
    }

    private static void idle(int seconds) {
        // Advances the main looper 200 ms at a time, five steps per requested second, and sleeps
        // 20 ms of real time between steps so background work such as the fetch can finish and
        // post its result back.
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Turns weather on from the clock header with the given units, picks location [mode] and answers its request with [answer]. */
    private HomeActivity enableWeather(boolean metric, int mode, int answer) throws Exception {
        HomeActivity activity = startHome(metric, answer);
        openWeatherDialog(activity);
        tap(activity, R.string.button_enable);
        tap(activity, mode);
        answer(activity, answer);
        return activity;
    }

    /** The clock header's options, then their weather row. */
    private static void openWeatherDialog(HomeActivity activity) {
        View header = activity.findViewById(R.id.clock);
        while (!header.isLongClickable()) header = (View) header.getParent();
        header.performLongClick();
        idle(1);
        tap(activity, R.string.pref_weather);
    }

    /** The last permission request is answered with [answer]. */
    private static void answer(HomeActivity activity, int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Hands the request's own code and permissions back to the activity, as the platform
        // would, with answer as the result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {answer});
        idle(1);
    }

    /** With Pro, the server up and the phone's location fixed in Cairo, home starts; [answer] GRANTED grants the location permission first. */
    private HomeActivity startHome(boolean metric, int answer) throws Exception {
        AppComponent component = LauncherApplication.getAppComponent(app);
        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        component.stateStore.refresh(); // weather is a pro feature
        component.preferences.edit().putBoolean("dralalio.launcher.key.USE_METRIC_UNITS", metric).commit();
        // The server starts before home so that any fetch home makes while starting can reach it.
        server = new WeatherServer(18642, Path.of("stubs/dralalio/launcher/backend/stations.csv"));
        // With DENIED nothing is granted, so the system state matches the denial that answer later
        // delivers.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Both the network and GPS providers are enabled and given the same Cairo fix, so
        // whichever provider the app reads gives that point; setTime uses the wall clock so the
        // fix counts as recent.
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(30.04);
            fix.setLongitude(31.24);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).setProviderEnabled(provider, true);
            shadowOf(locations).simulateLocation(fix);
        }
        // setup() takes the activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Cairo's current temperature as the header shows it. */
    private String cairo(boolean metric) throws Exception {
        // Fetches the same point directly in the same units and formats it with the header's own
        // formatter, so the assertions do not depend on the stub's numbers.
        WeatherData cairo = WeatherFetchKt.fetchWeatherData(app, new GeoPoint(30.04f, 31.24f), "en", metric);
        return b.WeatherManager.Companion.formatTemperature(cairo.toWeatherState(System.currentTimeMillis()).getTemperature());
    }

    private String headerTemperature(HomeActivity activity) {
        TextView weather = activity.findViewById(R.id.weather);
        // Waits up to 40 seconds of looper time for the header to get text; if it never does, the
        // empty string comes back and the caller's assertEquals fails.
        for (int i = 0; i < 40 && weather.getText().length() == 0; i++) idle(1);
        return weather.getText().toString();
    }

    @Test
    public void enablingWeatherFindsTheLocationAndShowsItsForecast() throws Exception {
        AppComponent component = LauncherApplication.getAppComponent(app);
        HomeActivity activity = enableWeather(true, R.string.weather_location_automatic, PackageManager.PERMISSION_GRANTED);
        String shown = headerTemperature(activity);

        // Automatic mode stores Cairo's fix, within 0.01°, and marks the location as dynamic.
        assertEquals(30.04f, component.weatherSettings.getLastLocation().getLatitude(), 0.01f);
        assertEquals(true, component.preferences.getBoolean("dralalio.launcher.key.WEATHER_LOCATION_IS_DYNAMIC", false));
        assertEquals(cairo(true), shown); // Cairo's station, in °C
    }

    @Test
    public void withoutMetricUnitsTheHeaderShowsFahrenheit() throws Exception {
        HomeActivity activity = enableWeather(false, R.string.weather_location_automatic, PackageManager.PERMISSION_GRANTED);
        assertEquals(cairo(false), headerTemperature(activity));
    }

    /** Denied, the location shows the rationale; its button asks again, and once granted the fix and the forecast follow. */
    @Test
    public void deniedLocationShowsTheRationaleWhoseGrantGoesOnToTheForecast() throws Exception {
        HomeActivity activity = enableWeather(true, R.string.weather_location_fixed, PackageManager.PERMISSION_DENIED); // "Find my location" needs the permission
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found,
                activity.getString(R.string.dialog_permission_required_location_weather), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view shows the rationale text after the denial.
        assertEquals(1, found.size());

        // The shadow grants the permission first, so the repeated request that the rationale's
        // button makes is answered GRANTED in line with the system state.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(activity, R.string.button_grant_permission);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(cairo(true), headerTemperature(activity));
    }

    /** With the weather on and no location, home's card opens the location sheet; a fixed place gives the forecast in the header. */
    @Test
    public void theLocationCardOpensTheSheetAndAFixedPlaceGivesTheForecast() throws Exception {
        // Written before startHome, so home starts with weather already on and no location saved.
        LauncherApplication.getAppComponent(app).preferences.edit().putBoolean("dralalio.launcher.key.WEATHER_ENABLED", true).commit();
        HomeActivity activity = startHome(true, PackageManager.PERMISSION_GRANTED);
        tap(activity, R.string.weather_enter_location);
        tap(activity, R.string.weather_location_fixed);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(cairo(true), headerTemperature(activity));
    }

    /** The weather dialog's units row switches the header to the other unit. */
    @Test
    public void switchingUnitsRedrawsTheHeader() throws Exception {
        HomeActivity activity = enableWeather(true, R.string.weather_location_automatic, PackageManager.PERMISSION_GRANTED);
        assertEquals(cairo(true), headerTemperature(activity));
        openWeatherDialog(activity);
        // The units row shows the current unit's label; tapping it and then the imperial label
        // switches the units.
        tap(activity, R.string.weather_units_metric);
        tap(activity, R.string.weather_units_imperial);
        assertEquals(cairo(false), headerTemperature(activity));
    }
}

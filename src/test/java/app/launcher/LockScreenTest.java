package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.lock_screen.LockScreenService;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.ui.HomeActivity;

/** The lock-screen action: a double tap on home's empty part locks the phone through the accessibility service. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LockScreenService service;

    @After
    public void stopServiceAndPurchase() {
        if (service != null) ReflectionHelpers.callInstanceMethod(service, "onUnbind", ClassParameter.from(Intent.class, null));
        BillingClient.setTestPurchases();
    }

    /** The user turned the service on in the phone's accessibility settings. */
    private void enableService() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, LockScreenService.class).flattenToString());
    }

    /** Two quick taps on the empty part below home's tiles. */
    private static void doubleTap(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        for (long at : new long[] {t, t + 100}) {
            list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 540, 1900, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, 540, 1900, 0));
        }
        TestApps.settle();
    }

    /** With two root apps installed at the start, Features shows the lock switch; with Pro it turns on, and with the service enabled and running a double tap on home locks the phone. */
    @Test
    public void doubleTapOnHomeLocksThroughTheService() {
        AppComponent first = LauncherApplication.getAppComponent(app);
        TestApps.install(app, "com.topjohnwu.magisk");
        TestApps.install(app, "org.adaway");
        TestApps.settleUntil(() -> !first.appModel.getAllItems().isEmpty());
        AppComponent component = TestApps.restartApplication((LauncherApplication) app);
        TestApps.settleUntil(() -> component.lockScreenController.useLockScreenWorkaround);
        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        component.stateStore.refresh();

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        LookSettingsTest.freshViewModels();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LookSettingsTest.tap(settings, "Features");
        LookSettingsTest.tapLow(settings, "Lock screen by double tap");
        assertTrue(component.preferences.getBoolean("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false));

        enableService();
        service = Robolectric.setupService(LockScreenService.class);
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        home.start().resume();
        doubleTap(home.get());
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).getGlobalActionsPerformed());
    }

    /** With the action off a double tap does nothing; on, with the service off it asks first and its button opens the accessibility settings naming the service; with the service enabled but stopped it shows the broken-service dialog. */
    @Test
    public void doubleTapAsksOrWarnsWhenTheServiceCannotLock() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(home);
        doubleTap(home);
        assertTrue(LookSettingsTest.shown(home, home.getString(R.string.lock_screen_service_description)).isEmpty());

        component.preferences.edit().putBoolean("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", true).commit();
        doubleTap(home);
        assertFalse(LookSettingsTest.shown(home, home.getString(R.string.lock_screen_service_description)).isEmpty());
        home.getWindow().getDecorView().findViewById(R.id.positive_button).performClick();
        Intent accessibility = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.getAction());
        assertTrue(accessibility.getExtras().toString().contains(new ComponentName(app, LockScreenService.class).flattenToString()));
        component.dialogManager.dismissCurrent(false);
        TestApps.settle();

        enableService();
        doubleTap(home);
        assertFalse(LookSettingsTest.shown(home, home.getString(R.string.accessibility_service_broken_title)).isEmpty());
    }
}

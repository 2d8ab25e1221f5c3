/*
 * Follows the Sesame integration from the offer to the uninstall. A chat app with one dynamic
 * shortcut and the Sesame package are registered both in PackageManager and through
 * TestApps.install. The test then uses the onboarding card, a test purchase with preset flags, the
 * search gesture and typed text, the Settings screens via LookSettingsTest helpers, and finally
 * the uninstall. ShadowShortcutStarts records each shortcut start as "package/id" instead of
 * launching it. The @After hook clears the purchase.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dralalio.launcher.R;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the labels' glyph check needs real fonts
@Config(shadows = ShadowShortcutStarts.class)
public class SesameTest {
    /**
     * Sesame's package name.
     */
    private static final String SESAME = "ninja.sesame.app.edge";
    /**
     * Prefix shared by the preference keys used below.
     */
    private static final String KEY = "dralalio.launcher.key.";

    @After
    public void noPurchase() {
        BillingClient.setTestPurchases();
    }

    /** With Sesame installed: the promotion for a non-pro user offers Pro; bought and allowed, search shows an app's shortcut and tapping it runs it; Settings' App integrations turns it off and on; removing Sesame resets its flags. */
    @Test
    public void sesameIntegrationFromPromotionToSearchToRemoval() throws Exception {
        // started is a static list shared by every test, so it is cleared here so that it holds
        // only this test's starts.
        ShadowShortcutStarts.started.clear();
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = home.get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        // createPackageContext needs the package known to PackageManager first. The shortcut is
        // then built with that context, so its package is com.example.chat.
        installPackage(app, "com.example.chat");
        Context chat = app.createPackageContext("com.example.chat", 0);
        ShortcutInfo ann = new ShortcutInfo.Builder(chat, "ann").setShortLabel("Chat with Ann")
                .setIntent(new Intent(Intent.ACTION_VIEW)).setActivity(new ComponentName(chat, "com.example.chat.Main")).build();
        // Publishes the shortcut as a dynamic one in the LauncherApps shadow.
        shadowOf(app.getSystemService(LauncherApps.class)).addDynamicShortcut(ann);
        TestApps.install(app, "com.example.chat");
        installPackage(app, SESAME);
        TestApps.install(app, SESAME);

        // Takes the first active request of type SESAME_PRO_PROMOTION; get() throws, failing the
        // test, if the promotion is not active.
        OnboardingPresenter.Request promotion = component.onboardingPresenter.active.stream()
                .filter(it -> it.type == PromptType.SESAME_PRO_PROMOTION).findFirst().get();
        PromptInfo card = promotion.source.createPrompt(promotion.type, new PromptInfo.Config(component));
        assertEquals("Search your apps' content with Sesame", app.getString(card.titleRes));
        // The card's click gets the home list as its view and opens the purchase dialog.
        card.onClick.invoke(card, activity.findViewById(R.id.home_list));
        TestApps.settle();
        ContentDialog dialog = (ContentDialog) component.dialogManager.getCurrent().getValue();
        assertEquals("Get Pro", dialog.positiveText.toString());
        // Without a purchase the integration is not ready.
        assertFalse(component.sesame.isReady());

        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        // Three flags are set in one commit before the refresh: permission seen, promotion
        // dismissed and home search on.
        component.preferences.edit().putBoolean(KEY + "SESAME_PERMISSION_SEEN", true).putBoolean(KEY + "SESAME_PROMOTION_DISMISSED", true)
                .putBoolean(KEY + "HOME_SEARCH", true).commit();
        component.stateStore.refresh();
        TestApps.settle();
        assertTrue(component.sesame.isReady());

        // The dialog is dismissed before the gesture is sent to the home list.
        component.dialogManager.dismissCurrent(true);
        RecyclerView list = activity.findViewById(R.id.home_list);
        flingUp(list);
        ((EditText) activity.findViewById(R.id.toolbar_text)).setText("ann");
        TestApps.settle();
        View row = StoredShortcutTest.row(list, "Chat with Ann");
        row.performClick();
        TestApps.settle();
        // The tap is recorded as "com.example.chat/ann", the shortcut's package and id.
        assertEquals(Collections.singletonList("com.example.chat/ann"), ShadowShortcutStarts.started);

        // Settings › Features › App integrations turns it off, and on again
        home.pause().stop();
        // Two passes, disable then enable. Each pass resets view models and builds a new
        // SettingsActivity, and integration is ready only after the enable button is tapped.
        for (int button : new int[] {R.string.button_disable, R.string.button_enable}) {
            LookSettingsTest.freshViewModels();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            LookSettingsTest.tap(settings, "Features");
            LookSettingsTest.tapLow(settings, app.getString(R.string.pref_app_integrations));
            LookSettingsTest.tap(settings, app.getString(button));
            assertEquals(button == R.string.button_enable, component.sesame.isReady());
        }

        // Both flags are read with a default of true, so false here means the uninstall stored
        // false and did not leave the keys unset.
        TestApps.uninstall(app, SESAME);
        assertFalse(component.preferences.getBoolean(KEY + "SESAME_PERMISSION_SEEN", true));
        assertFalse(component.preferences.getBoolean(KEY + "SESAME_PROMOTION_DISMISSED", true));
    }

    /**
     * A PackageInfo with only the package name, enough for PackageManager to know the package.
     */
    private static void installPackage(Context app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }


    /** Swipes up on the home list fast: the gesture that opens search. */
    private static void flingUp(View view) {
        // Same touch sequence as SearchTest's fling: 800 px up in 45 ms, then TestApps.settle.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 900, 0));
        for (int i = 1; i <= 8; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, 200, 900 - 100 * i, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 45, MotionEvent.ACTION_UP, 200, 100, 0));
        TestApps.settle();
    }
}

/*
 * Runs each slash command through home's search field and checks what it puts on screen.
 * typeCommand starts HomeActivity, opens search, submits the text as a search action and pumps the
 * main looper, and find then walks the window's view tree for text. The rooted test goes on into
 * Settings with a Pro purchase set, which the @After method clears so it cannot reach the next
 * test.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.ui.HomeActivity;

/** The search field's "/" debug commands: the usage dump and the analytics dialog. */
@RunWith(RobolectricTestRunner.class)
public class DebugCommandsTest {
    @After
    public void noPurchase() { BillingClient.setTestPurchases(); }

    private HomeActivity typeCommand(String command) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApps.settle(); // the start's own work (the lock-screen check among it) ends before the command
        LauncherApplication.getAppComponent(home).itemController.openSearch();
        // Opening search goes through the main looper; idling it lets the search state take effect
        // before the field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = home.findViewById(R.id.toolbar_text);
        field.setText(command);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Fifty 20 ms sleeps, each followed by idling the main looper, give about a second of real
        // time for work the command starts off the main thread to post its results back and have
        // them run.
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        return home;
    }

    /**
     * Depth first from view: a TextView is tested before any children are searched, and the first
     * match in child order wins; null when no TextView under view contains part.
     */
    private static TextView find(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), part);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void usageDumpListsTheAppsByUsageAndSharesThem() throws InterruptedException {
        HomeActivity home = typeCommand("/dumpusage");
        View root = home.getWindow().getDecorView();
        // The dump is a single TextView holding all three usage groups, so the same view must
        // contain the other two headings.
        TextView dump = find(root, "often: ");
        assertNotNull(dump);
        assertTrue(dump.getText().toString().contains("occasionally: ") && dump.getText().toString().contains("rarely: "));
        // If no view contains "Share", find returns null and the click throws, failing the test.
        find(root, "Share").performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The chooser wraps the share intent itself in EXTRA_INTENT; its text must equal the dump
        // exactly as shown.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(dump.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void analyticsCommandShowsTheLabel() throws InterruptedException {
        HomeActivity home = typeCommand("/analyticsid");
        // The label is fetched again from the component's analytics, so the test only needs the
        // screen to show the same value, whatever it is.
        String label = LauncherApplication.getAppComponent(home).analytics.fetchLabel();
        assertNotNull(find(home.getWindow().getDecorView(), label));
    }

    /** "/mydeviceisrooted" turns the lock-screen workaround on: Features then shows the lock switch (root required), which with Pro stores LOCK_SCREEN_ACTION_ENABLED. */
    @Test
    public void rootedCommandShowsTheLockScreenSwitch() throws InterruptedException {
        HomeActivity home = typeCommand("/mydeviceisrooted");
        AppComponent component = LauncherApplication.getAppComponent(home);
        // The flag can be set after typeCommand's pumping ends, so the test waits on it before
        // asserting.
        TestApps.settleUntil(() -> component.lockScreenController.useLockScreenWorkaround);
        assertTrue(component.lockScreenController.useLockScreenWorkaround);
        // The Pro purchase counts only after the state store is refreshed, and the view models are
        // renewed before Settings is built.
        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        component.stateStore.refresh();
        LookSettingsTest.freshViewModels();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LookSettingsTest.tap(settings, "Features");
        View root = settings.getWindow().getDecorView(); // tall enough to hold the switch below the first screenful
        // Both specs are EXACTLY, so the decor view takes 1080 by 6000 px, and the layout pass
        // that must follow measure places rows a phone-sized window would leave out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        assertNotNull(find(root, "Root required"));
        LookSettingsTest.tap(settings, "Lock screen by double tap");
        // With false as the default, a missing key fails the assert just as a stored false does.
        assertTrue(component.preferences.getBoolean("dralalio.launcher.key.LOCK_SCREEN_ACTION_ENABLED", false));
    }
}

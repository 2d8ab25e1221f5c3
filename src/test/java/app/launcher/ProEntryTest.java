/*
 * Runs Settings under Robolectric against a local SkuCheckServer and the billing test purchases.
 * The Pro row opens a ContentDialog through the component's dialogManager, whose positive button
 * opens the purchase screen. The buy, decline, restore and resubscribe buttons on that screen are
 * then driven while counting server checks. Each test starts the server before the flow that
 * reaches it and stops it in finally. The second test also clears its test purchase there.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dralalio.launcher.R;
import dralalio.launcher.backend.SkuCheckServer;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.ui.HomeActivity;

/** Settings' Pro entry opens the purchase dialog, its buy button the purchase screen (SKUs, offer countdown); buying checks the SKU and ends unpaid, restore finds nothing; the gates stay closed. A cancelled subscription's screen offers resubscribing. */
@RunWith(RobolectricTestRunner.class)
public class ProEntryTest {
    /**
     * Depth-first search for a TextView whose whole text equals the given text. It returns the
     * first match in child order, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Before
    public void freshViewModels() {
        // Calls LookSettingsTest's reset before each test.
        LookSettingsTest.freshViewModels();
    }

    @Test
    public void proEntryOpensThePurchaseScreenWhereBuyingEndsUnpaid() throws Exception {
        // home first (it ends the first boot, after which Settings stays open), left for Settings
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the work queued on the main looper before the "Get Pro" row is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(settings.getWindow().getDecorView(), "Get Pro");
        assertNotNull(row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppComponent component = LauncherApplication.getAppComponent(settings);
        // getCurrent holds the dialog on screen; its value is cast to ContentDialog, so another
        // dialog type would throw here.
        ContentDialog dialog = (ContentDialog) component.dialogManager.getCurrent().getValue();
        assertNotNull(dialog);
        assertEquals("Get Pro", dialog.positiveText.toString());
        // Opening the dialog does not unlock pro.
        assertFalse(component.stateStore.currentValue().isPro);

        // The server is started before any button can reach it and stopped in finally even if an
        // assertion fails, so the other test can start its own on the same port.
        SkuCheckServer server = new SkuCheckServer(18643);
        try {
            settings.findViewById(R.id.positive_button).performClick();
            TestApps.settle();
            // The pattern accepts 71 or 72 hours followed by minutes and seconds. For example, a
            // countdown from 72:00:00 that has ticked reads 71:59:59 and still matches.
            assertTrue(((TextView) settings.findViewById(R.id.offer_text)).getText().toString().matches("Offer ends in 7[12]:\\d\\d:\\d\\d"));
            ViewGroup skus = settings.findViewById(R.id.sku_list);
            // Child 1 of the SKU list must read "pro_sub", so the test relies on the list's order.
            assertEquals("pro_sub", ((TextView) skus.getChildAt(1)).getText().toString());
            settings.findViewById(R.id.buy_button).performClick();
            // the store's flow ends without a purchase: a retry offer saying so covers the screen, and is declined
            for (int i = 0; i < 30 && settings.findViewById(R.id.status_text) != null; i++) TestApps.settle();
            // The loop above waits at most 30 settles for the status text to leave the screen. By
            // then the server has counted exactly one check.
            assertEquals(1, server.checkedCount());
            assertEquals("The purchase was not completed.", ((ContentDialog) component.dialogManager.getCurrent().getValue()).title.toString());
            settings.findViewById(R.id.negative_button).performClick();
            // After the decline, up to 30 settles are allowed for the status text to return to the
            // screen.
            for (int i = 0; i < 30 && settings.findViewById(R.id.status_text) == null; i++) TestApps.settle();
            assertEquals("The purchase was not completed.", ((TextView) settings.findViewById(R.id.status_text)).getText().toString());
            settings.findViewById(R.id.restore_button).performClick();
            TestApps.settle();
            // Restore reports through a toast, read here with ShadowToast.
            assertEquals("No purchases to restore.", ShadowToast.getTextOfLatestToast());
            assertFalse(component.stateStore.currentValue().isPro);
        } finally {
            // Stops the server whether or not the test passed.
            server.stop();
        }
    }

    @Test
    public void aCancelledSubscriptionShowsResubscribeOnThePurchaseScreen() throws Exception {
        // Home is set up and left before Settings is built, as in the first test.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        // the test's own subscription, bought and then cancelled: it runs to the period's end
        BillingClient.setTestPurchases(new Purchase("pro_sub", BillingClient.SkuType.SUBS, Purchase.PurchaseState.PURCHASED, false));
        SkuCheckServer server = new SkuCheckServer(18643);
        try {
            // The refresh runs on the application's component before Settings opens, so Settings
            // starts with pro from the cancelled subscription.
            LauncherApplication.getAppComponent(RuntimeEnvironment.getApplication()).stateStore.refresh();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The row titled "Pro is unlocked" exists only because the refresh counted the
            // purchase.
            LookSettingsTest.row(settings, "Pro is unlocked").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog's positive button opens the purchase screen, which here shows the
            // cancelled state.
            settings.findViewById(R.id.positive_button).performClick();
            TestApps.settle();
            TextView info = settings.findViewById(R.id.info_text_view);
            assertEquals(View.VISIBLE, info.getVisibility());
            assertEquals("Your subscription is cancelled and ends at the end of the period.", info.getText().toString());
            assertEquals("Resubscribe *", ((TextView) settings.findViewById(R.id.end_asterisk_text)).getText().toString());
            TextView resubscribe = settings.findViewById(R.id.subscription_button);
            assertEquals("Resubscribe", resubscribe.getText().toString());
            resubscribe.performClick();
            // Resubscribing contacts the server; up to 30 settles are allowed for its first check.
            for (int i = 0; i < 30 && server.checkedCount() == 0; i++) TestApps.settle();
            assertEquals(1, server.checkedCount());
        } finally {
            server.stop();
            // Clears the test purchase in finally because this class has no @After hook to do it.
            BillingClient.setTestPurchases();
        }
    }
}

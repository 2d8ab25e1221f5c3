/*
 * Checks that choosing a custom font file is refused while no pro purchase exists and accepted
 * once a test purchase is set. The test creates an empty font file in the font manager's directory
 * and calls the picker's select callback twice with it. The first call must show a billing dialog
 * and store no font name. The second call follows a purchase and a state-store refresh, and must
 * store the file name. The @After hook clears the purchase, because BillingClient's test purchases
 * are set through a static call and would otherwise carry into later tests.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** A custom font file is a pro gate: unpaid, picking one shows the purchase dialog; a test's own purchase lets it through. */
@RunWith(RobolectricTestRunner.class)
public class ProGatesTest {
    /**
     * Preference key that holds the chosen font's file name; it is read with a null default so
     * that "nothing stored" shows as null.
     */
    private static final String FONT_FILE = "dralalio.launcher.key.CUSTOM_FONT_FILE_NAME";

    @After
    public void noPurchase() {
        // Called with no purchases, so the pro purchase set in the test body is gone before the
        // next test runs.
        BillingClient.setTestPurchases();
    }

    @Test
    public void aTestsOwnPurchaseOpensTheCustomFontGate() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(home);
        FontManager fonts = component.fontManager;
        File font = new File(fonts.getFontDir(), "my_font.ttf");
        // File.mkdirs returns true only when it creates the directory, so this assertion also
        // requires the font directory not to exist yet.
        assertTrue(font.getParentFile().mkdirs() && font.createNewFile());
        // the font picker's on-select, with the default font in use
        HybridModeToggle picker = new HybridModeToggle(fonts, component, new ChoiceItem(0));

        picker.invoke(Collections.singletonList(new FileItem(font)));
        // Runs main-looper tasks due within one second before TestApps.settle and the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApps.settle();
        // The refused pick leaves a ContentDialog whose billingDialog flag is set, instead of
        // changing the font.
        assertTrue(((ContentDialog) component.dialogManager.getCurrent().getValue()).billingDialog);
        assertNull(component.preferences.getString(FONT_FILE, null));
        // Closes the purchase dialog so the second pick starts with no dialog showing.
        component.dialogManager.dismissCurrent(false);

        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        // Makes the state store pick up the new purchase before the picker is asked again.
        component.stateStore.refresh();
        picker.invoke(Collections.singletonList(new FileItem(font)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApps.settle();
        assertEquals("my_font.ttf", component.preferences.getString(FONT_FILE, null));
    }
}

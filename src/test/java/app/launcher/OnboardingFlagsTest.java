package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** The onboarding flags: a fresh install's 952 shows its cards on home, a card's tap clearing and setting bits, and the pro-only bits 1 and 1024 behind the pro check. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFlagsTest {
    @After
    public void noPurchase() {
        BillingClient.setTestPurchases();
    }

    /** The position of type's card on home, or -1. */
    private static int card(AppComponent component, PromptType type) {
        java.util.List<BaseItem> children = component.itemController.getHomeScreen().children;
        for (int i = 0; i < children.size(); i++)
            if (children.get(i) instanceof PromptHsi && ((PromptHsi) children.get(i)).request.type == type) return i;
        return -1;
    }

    private static boolean showing(AppComponent component, PromptType type) {
        return card(component, type) >= 0;
    }

    @Test
    public void freshFlagsCardButtonsAndProOnlyBits() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(home);
        OnboardingManager onboarding = component.getOnboardingManager();
        assertEquals(952L, onboarding.onboardingFlags);
        assertTrue(showing(component, PromptType.ONBOARDING_BUNDLE));
        assertFalse(showing(component, PromptType.HIDE_APPS_ONBOARDING));
        assertTrue(onboarding.isStepShown(PromptType.PRO_PROMOTION));
        assertFalse(onboarding.isStepShown(PromptType.PRO_ONBOARDING_CALENDAR));
        assertFalse(onboarding.isStepShown(PromptType.PRO_ONBOARDING_WEATHER));

        // the bundle card's button: its own bit done, its steps (56 by default: hide apps, notifications, left alphabet) due
        RecyclerView list = home.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(card(component, PromptType.ONBOARDING_BUNDLE)).itemView.performClick();
        assertEquals(952L & ~56L | 64L, onboarding.onboardingFlags);
        assertEquals(onboarding.onboardingFlags, component.preferences.getLong("dralalio.launcher.key.ONBOARDING_FLAGS", 0L));
        assertFalse(showing(component, PromptType.ONBOARDING_BUNDLE));
        assertTrue(showing(component, PromptType.HIDE_APPS_ONBOARDING) && showing(component, PromptType.NOTIFICATION_ONBOARDING));

        // a test's own purchase brings the pro-only cards
        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        component.stateStore.refresh();
        assertTrue(showing(component, PromptType.PRO_ONBOARDING_CALENDAR) && showing(component, PromptType.PRO_ONBOARDING_WEATHER));
    }
}

package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** The onboarding flags: a fresh install's 952, a card's button clearing and setting bits, and the pro-only bits 1 and 1024 behind the pro check. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFlagsTest {
    @After
    public void noPurchase() {
        BillingClient.setTestPurchases();
    }

    private static boolean showing(AppComponent component, PromptType type) {
        for (OnboardingPresenter.Request request : component.dispatcher.active) if (request.type == type) return true;
        return false;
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
        OnboardingStep bundle = onboarding.buildStep(PromptType.ONBOARDING_BUNDLE, new OnboardingStep.Builder(component));
        bundle.onClick.invoke(bundle, home.getWindow().getDecorView());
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

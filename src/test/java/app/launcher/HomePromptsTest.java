package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** Home's prompts: the daily update (the expiry check holds with today's date) and default-launcher prompts, a changelog newer than the saved one and then the weather update's, which opens its dialog (each card tapped on home), and the rate prompt through the review stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest {
    private static OnboardingPresenter.Request request(AppComponent component, PromptType type) {
        for (OnboardingPresenter.Request request : component.onboardingPresenter.active) if (request.type == type) return request;
        return null;
    }

    private static boolean onScreen(HomeActivity home, String text) {
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Taps the card of the presenter's request of this type on home. */
    private static void tapCard(HomeActivity home, AppComponent component, PromptType type) {
        component.itemController.show(component.itemController.getHomeScreen());
        TestApps.settle();
        List<BaseItem> children = component.itemController.getHomeScreen().children;
        int at = 0;
        while (!(children.get(at) instanceof PromptHsi) || ((PromptHsi) children.get(at)).request.type != type) at++;
        RecyclerView list = home.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(at);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        TestApps.settle();
    }

    @Test
    public void homeShowsItsPromptsAndRates() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApps.settle();
        AppComponent component = LauncherApplication.getAppComponent(home);
        // an earlier version's user (saved changelog code 440); the component's start runs this check
        // (here the Application was built before the test could store the code, so it runs again)
        // with the weather on (a pro feature)
        BillingClient.setTestPurchases(new Purchase("pro", BillingClient.SkuType.INAPP, Purchase.PurchaseState.PURCHASED));
        component.stateStore.refresh();
        component.preferences.edit().putInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", 440).putBoolean("dralalio.launcher.key.WEATHER_ENABLED", true).commit();
        component.getLauncherPrompt().checkChangelog();
        assertTrue(request(component, PromptType.UPDATE_LAUNCHER) != null);
        // the default-launcher prompt is queued by the same daily pass, shown while another app is the home app
        assertEquals(component.getLauncherPrompt().shouldShow(PromptType.SET_DEFAULT_LAUNCHER), request(component, PromptType.SET_DEFAULT_LAUNCHER) != null);

        OnboardingPresenter.Request changelog = request(component, PromptType.CHANGELOG);
        assertEquals(450, ((HomePrompts.ChangelogPrompt) changelog.source).versionCode);
        tapCard(home, component, PromptType.CHANGELOG);
        assertTrue(component.preferences.getInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", 0) >= 450);
        // then the weather update's changelog, whose card opens the update's dialog
        HomePrompts.ChangelogPrompt weather = (HomePrompts.ChangelogPrompt) request(component, PromptType.CHANGELOG).source;
        assertEquals(460, weather.versionCode);
        tapCard(home, component, PromptType.CHANGELOG);
        assertTrue(onScreen(home, home.getString(R.string.changelog_weather_update_2_title)));
        component.dialogManager.dismissCurrent(false);
        BillingClient.setTestPurchases();
        component.stateStore.refresh();

        // the rate prompt ("/rate"): the review stand-in answers at once, the date is saved
        component.itemController.openSearch();
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = home.findViewById(R.id.toolbar_text);
        field.setText("/rate");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApps.settle();
        assertTrue(component.preferences.contains("dralalio.launcher.key.LAST_RATE_PROMPT_SHOWN_DATE"));
    }
}

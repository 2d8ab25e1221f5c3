/*
 * Sends HomeActivity profile requests through ActivityController.newIntent and checks the toast,
 * the home favourites and the profile list that each request leaves behind. The profile helper
 * builds either form of the request: a bare action, or the action with a name and component
 * strings. The find helper locates a label in the decor view so that a listed profile can be
 * tapped.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    /**
     * The Robolectric application, used to install packages and to read string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An automation app's profile request (HomeActivity.ACTION_PROFILE), as the system hands it to the running home. */
    private static Intent profile(String name, String... components) {
        Intent intent = new Intent(HomeActivity.ACTION_PROFILE);
        // A null name gives the bare request with no extras, which asks for the list. Otherwise
        // each component is a "package/class" string, for example
        // "com.example.alpha/com.example.alpha.Main".
        return name == null ? intent : intent.putExtra(HomeActivity.EXTRA_PROFILE, name).putExtra(HomeActivity.EXTRA_COMPONENTS, components);
    }

    /** With no profile stored, the request without extras toasts; two apps launched from the drawer fill the new profile a request names with them, which goes on home; another request makes a second; the request without extras then lists both and a tap applies the other. */
    @Test
    public void automationRequestsMakeApplyAndPickProfiles() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AppComponent component = LauncherApplication.getAppComponent(home);
        // Delivered with newIntent to the activity that is already set up, not by starting a new
        // activity.
        controller.newIntent(profile(null));
        TestApps.settle();
        assertEquals(app.getString(dralalio.launcher.R.string.toast_no_profiles), ShadowToast.getTextOfLatestToast());

        // The three packages are installed before the drawer is shown, so they can appear in it.
        for (String pkg : new String[] {"com.example.alpha", "com.example.beta", "com.example.gamma"}) TestApps.install(app, pkg);
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();
        RecyclerView list = home.findViewById(dralalio.launcher.R.id.home_list);
        // Adapter positions 1 to 3 are clicked, one app each. Before each lookup the list is
        // measured and laid out at 1080×1920, so that it has view holders bound for those
        // positions.
        for (int position = 1; position <= 3; position++) {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            TestApps.settle();
        }
        controller.newIntent(profile("work", "com.example.alpha/com.example.alpha.Main", "com.example.beta/com.example.beta.Main"));
        // The test waits on a condition rather than a single settle: the assertion runs only once
        // home holds two items.
        TestApps.settleUntil(() -> FavouritesTest.home(component).size() == 2);
        // The order on home follows the order of the components in the request: alpha first, then
        // beta.
        assertEquals("[com.example.alpha, com.example.beta]", FavouritesTest.home(component).toString());
        controller.newIntent(profile("play", "com.example.gamma/com.example.gamma.Main"));
        TestApps.settleUntil(() -> FavouritesTest.home(component).size() == 1);
        assertEquals("[com.example.gamma]", FavouritesTest.home(component).toString());

        // A second bare request now lists the two stored profiles. Each row is labelled with its
        // apps' names joined by ", ", for example "com.example.alpha, com.example.beta".
        controller.newIntent(profile(null));
        TestApps.settle();
        View root = home.getWindow().getDecorView();
        assertNotNull(find(root, "com.example.gamma"));
        // The matched TextView may not take clicks itself, so the loop climbs its parents until it
        // reaches a clickable view.
        View row = find(root, "com.example.alpha, com.example.beta");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        TestApps.settle();
        // Tapping the "work" row replaces the single gamma item with alpha and beta again.
        assertEquals("[com.example.alpha, com.example.beta]", FavouritesTest.home(component).toString());
    }

    /**
     * Searches the view tree depth first, in child order. It returns the first TextView whose text
     * equals the argument exactly, or null if there is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}

package dralalio.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.launcher.AppComponent;
import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** The phone starts the launcher as its home app: the home list shows the home node's tiles. */
    @Test
    public void startsAsTheHomeAppAndShowsTheHomeList() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity activity = controller.get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        RecyclerView list = activity.findViewById(R.id.home_list);
        assertNotNull(list.getAdapter());
        assertSame(component.itemController.getHomeScreen(), component.itemController.checkedNode);
        assertTrue(list.getAdapter().getItemCount() > 0);
        controller.pause().stop().destroy();
    }

    /** With the button setting on, home shows the search button, hidden by default; a tap opens Google's search. */
    @Test
    public void searchButtonFollowsItsSettingAndOpensSearch() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        LauncherApplication.getAppComponent(app).preferences.edit().putBoolean("dralalio.launcher.key.GOOGLE_BUTTON", true).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View button = activity.findViewById(R.id.search_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(app).getNextStartedActivity().getAction());
    }
}

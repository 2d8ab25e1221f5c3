/*
 * Exercises HomeActivity under Robolectric through the shared AppComponent and its ItemController,
 * whose checkedNode is what the navigation assertions compare against the home screen. Launches,
 * taps, long-presses and scrollbar touches are fed as real dispatches or clicks. Any activity the
 * launcher starts is read back from the shadow application's queue of started intents. Where a
 * test needs a preference at creation, it commits it to the component's store before the activity
 * is built.
 */
package dralalio.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.launcher.AppComponent;
import app.launcher.AppDrawerPage;
import app.launcher.ItemController;
import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;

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
        // assertSame requires the very home-screen object, not an equal one.
        assertSame(component.itemController.getHomeScreen(), component.itemController.checkedNode);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Drives the rest of the lifecycle, so teardown of the launched home activity also runs.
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
        // getNextStartedActivity takes and removes the next recorded intent, and only its action
        // is compared.
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** A long-press on the empty part of home below its tiles opens Settings. */
    @Test
    public void longPressOnHomesEmptyPartOpensSettings() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.home_list);
        // Raw ints used as MeasureSpecs carry mode bits 0, which means UNSPECIFIED with sizes 1080
        // and 1920. layout then fixes the list at 1080 by 1920, so y 1900 lies inside it.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 1900, 0));
        // Advancing the paused clock by a second, with no ACTION_UP, holds the press past
        // Android's long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    /** A touch on the scrollbar beside home opens the app drawer; back shows home again, and so does the home key. */
    @Test
    public void scrollbarOpensTheDrawerAndBackOrHomeReturns() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        ItemController items = LauncherApplication.getAppComponent(activity).itemController;
        View scrollbar = activity.findViewById(R.id.scrollbar_handle);
        long t = SystemClock.uptimeMillis();
        scrollbar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 10, 0));
        // Checked straight after the DOWN, with no UP and no looper idle.
        assertTrue(items.checkedNode instanceof AppDrawerPage);
        activity.onBackPressed();
        assertSame(items.getHomeScreen(), items.checkedNode);

        scrollbar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 10, 0));
        // With the drawer opened again first, this delivers a home intent to the running activity,
        // as the home key does while the launcher is on top.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertSame(items.getHomeScreen(), items.checkedNode);
    }
}

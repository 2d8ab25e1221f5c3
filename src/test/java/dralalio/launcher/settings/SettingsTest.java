/*
 * Drives the Settings screens through their visible text. rows collects the views whose text
 * matches, and each tap goes to the parent of the matched text, which serves as the clickable row.
 * The tests go from the root into Features and Community and back again. They check that a link
 * starts a view intent and that Credits finishes Settings and hands over to the home activity's
 * list.
 */
package dralalio.launcher.settings;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.launcher.CreditsFragment;
import app.launcher.ItemController;
import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static ArrayList<View> rows(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the title, ignoring case, over the whole
        // window.
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Settings opens on its root; a tap on Features shows its screen; the back key returns to the root. */
    @Test
    public void featuresOpensAndBackReturnsToTheRoot() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // All five root rows must be present before anything is tapped.
        for (String title : new String[] {"Features", "Look", "Get Pro", "Help", "Community"}) assertTrue(title, !rows(activity, title).isEmpty());

        ((View) rows(activity, "Features").get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Features screen is recognized by its Embedded notifications row.
        assertTrue(!rows(activity, "Embedded notifications").isEmpty());

        // A down event and an up event are both sent, so the back key arrives as a complete press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(activity, "Embedded notifications").isEmpty());
        assertTrue(!rows(activity, "Look").isEmpty());
    }

    /** Community's links open as ACTION_VIEW intents; back returns to the root, then goes home. */
    @Test
    public void communityLinksOpenAndBackGoesHome() {
        // The shared AndroidViewModelFactory is cleared so that one cached for an earlier test's
        // application is not reused.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // commit writes the boot state synchronously, before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("dralalio.launcher.key.BOOT_STATE", 1).commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((View) rows(activity, "Community").get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) rows(activity, "Discord").get(0).getParent()).performClick();
        // getNextStartedActivity takes the recorded started intent off Robolectric's queue.
        android.content.Intent link = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_VIEW, link.getAction());
        org.junit.Assert.assertEquals(activity.getString(dralalio.launcher.R.string.discord_link), link.getDataString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(activity, "Discord").isEmpty());
        assertTrue(!rows(activity, "Look").isEmpty());
        // From the root, back starts a home intent, and only its category is checked.
        activity.onBackPressed();
        android.content.Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(android.content.Intent.CATEGORY_HOME));
    }

    /** Community › Credits closes Settings onto home, whose list shows the credits; back shows home again. */
    @Test
    public void creditsShowOnHomeAndBackReturns() throws InterruptedException {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Home is set up and then paused so Settings can run in front; it resumes once Credits has
        // been chosen.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().pause();
        ItemController items = LauncherApplication.getAppComponent(home.get()).itemController;
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((View) rows(activity, "Community").get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // A 6000 px tall layout lets the Community screen create rows down to Credits, so the text
        // search can find it.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 6000);
        ((View) rows(activity, "Credits").get(0).getParent()).performClick();
        assertTrue(activity.isFinishing());

        home.resume();
        // Resuming home leaves the item controller's checked node on the credits fragment.
        assertTrue(items.checkedNode instanceof CreditsFragment);
        RecyclerView list = home.get().findViewById(R.id.home_list);
        String madeIn = activity.getString(R.string.made_in_germany);
        // Polls up to 30 times, with a 100 ms real sleep each time, idling the looper and laying
        // the list out again until the made-in text appears.
        for (int i = 0; i < 30 && rows(home.get(), madeIn).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(1080, 6000);
            list.layout(0, 0, 1080, 6000);
        }
        assertTrue(!rows(home.get(), madeIn).isEmpty());
        home.get().onBackPressed();
        // Back sets the checked node to the home screen node itself.
        assertSame(items.getHomeScreen(), items.checkedNode);
    }
}

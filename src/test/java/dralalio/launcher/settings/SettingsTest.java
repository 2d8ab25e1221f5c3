package dralalio.launcher.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static ArrayList<View> rows(SettingsActivity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Settings opens on its root; a tap on Features shows its screen; the back key returns to the root. */
    @Test
    public void featuresOpensAndBackReturnsToTheRoot() {
        // Light text: the automatic mode reads the wallpaper, whose manager this Robolectric build cannot load.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("dralalio.launcher.key.DARK_TEXT_MODE", 1).commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (String title : new String[] {"Features", "Look", "Get Pro", "Help", "Community"}) assertTrue(title, !rows(activity, title).isEmpty());

        ((View) rows(activity, "Features").get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!rows(activity, "Embedded notifications").isEmpty());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(activity, "Embedded notifications").isEmpty());
        assertTrue(!rows(activity, "Look").isEmpty());
    }

    /** Community's links open as ACTION_VIEW intents; back returns to the root, then goes home. */
    @Test
    public void communityLinksOpenAndBackGoesHome() {
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("dralalio.launcher.key.DARK_TEXT_MODE", 1).putInt("dralalio.launcher.key.BOOT_STATE", 1).commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((View) rows(activity, "Community").get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) rows(activity, "Discord").get(0).getParent()).performClick();
        android.content.Intent link = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_VIEW, link.getAction());
        org.junit.Assert.assertEquals(activity.getString(dralalio.launcher.R.string.discord_link), link.getDataString());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows(activity, "Discord").isEmpty());
        assertTrue(!rows(activity, "Look").isEmpty());
        activity.onBackPressed();
        android.content.Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(android.content.Intent.CATEGORY_HOME));
    }
}

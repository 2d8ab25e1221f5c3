/*
 * Tests home search with three apps registered through Robolectric's PackageManager and
 * LauncherApps shadows. startWithHomeSearch builds HomeActivity and turns the home-search
 * preference on. It then waits until the app model holds all three apps, flings up on the home
 * list and waits until the list shows three tile rows. titles reads the labels the list is
 * showing. The two tests then type into the toolbar field and send the IME search action, checking
 * either the launched component or a changed preference.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the labels' glyph check needs real fonts
public class SearchTest {
    /**
     * Registers the app in two places: as a package with one activity in PackageManager, and as a
     * launcher activity in LauncherApps. The activity is named pkg + ".Main". The label is set as
     * nonLocalizedLabel on both the activity and the application, so it resolves without
     * resources.
     */
    private static void install(Context context, String pkg, String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = info.applicationInfo;
        pi.activities = new ActivityInfo[] {info};
        shadowOf(context.getPackageManager()).installPackage(pi);
        // LauncherActivityInfo has no public constructor, so it is built by reflection from an
        // internal record for the current user. That record carries an IncrementalStatesInfo of
        // (false, 1f, 0L).
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(info, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        LauncherActivityInfo activity = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), activity);
    }

    /** Swipes up on the home list fast: the edge gesture of the list's end. */
    private static void flingUp(View view) throws InterruptedException {
        // Touch down at y 900, then eight moves of 100 px every 5 ms. The i = 8 move reaches y 100
        // at t + 40, and the up event follows at t + 45. That is 800 px in 45 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 900, 0));
        for (int i = 1; i <= 8; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, 200, 900 - 100 * i, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 45, MotionEvent.ACTION_UP, 200, 100, 0));
        waitForLoad();
    }

    /** Lets the search node's background load finish and its result reach the list. */
    private static void waitForLoad() throws InterruptedException {
        TestApps.settle();
    }

    /** The titles the search list shows, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        // Reads only the attached children, that is the rows currently laid out, in child order.
        // The cast fails if any row is not a BaseTileViewHolder.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((BaseTileViewHolder) list.getChildViewHolder(list.getChildAt(i))).titleView.getText().toString());
        return titles;
    }

    private HomeActivity startWithHomeSearch() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.maps", "Maps Navigator");
        install(context, "com.example.navi", "Navi");
        install(context, "com.example.mail", "Mail");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // commit writes the preference synchronously, so home search is on before the fling is
        // sent.
        LauncherApplication.getAppComponent(activity).preferences.edit().putBoolean("dralalio.launcher.key.HOME_SEARCH", true).commit();
        RecyclerView list = activity.findViewById(R.id.home_list);
        TestApps.settleUntil(() -> LauncherApplication.getAppComponent(activity).appModel.getAllItems().size() == 3); // search lists the loaded apps
        flingUp(list);
        // Search is open when the list holds three rows and the first row is a tile, not a home
        // row.
        TestApps.settleUntil(() -> list.getChildCount() == 3 && list.getChildViewHolder(list.getChildAt(0)) instanceof BaseTileViewHolder);
        return activity;
    }

    /** The gesture opens search on every app; typed text in other case keeps the apps holding it, earliest match first; the IME action launches the first. */
    @Test
    public void typedTextFiltersTheAppsAndTheImeActionLaunchesTheFirst() throws InterruptedException {
        HomeActivity activity = startWithHomeSearch();
        RecyclerView list = activity.findViewById(R.id.home_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_box).getVisibility());
        // With no text typed, all three apps are listed: Mail, Maps Navigator, Navi.
        assertEquals(Arrays.asList("Mail", "Maps Navigator", "Navi"), titles(list));

        EditText text = activity.findViewById(R.id.toolbar_text);
        // "NAVI" matches "Navi" at index 0 and "Maps Navigator" at index 5 regardless of case, so
        // Navi comes first. "Mail" does not contain the text and drops out.
        text.setText("NAVI");
        waitForLoad();
        assertEquals(Arrays.asList("Navi", "Maps Navigator"), titles(list));

        // The search action starts the first row's app, the com.example.navi Main activity.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(new ComponentName("com.example.navi", "com.example.navi.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /** A "/" command typed into search changes what it names (here the press-home-to-search setting) and closes search. */
    @Test
    public void slashCommandChangesItsSetting() throws InterruptedException {
        HomeActivity activity = startWithHomeSearch();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        EditText text = activity.findViewById(R.id.toolbar_text);
        // The text after "/" names the setting to change.
        text.setText("/Press Home To Search");
        waitForLoad();
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The preference is now on, the current page is HOME again (search has closed), and no
        // activity was started.
        assertTrue(component.preferences.getBoolean("dralalio.launcher.key.PRESS_HOME_TO_SEARCH", false));
        assertEquals(ItemType.HOME, component.itemController.getCurrentType());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

package app.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class MostUsedTest {
    private static final long HOUR = 3600000L, DAY = 24 * HOUR;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches of the last weeks put the most-used apps on home, most used first; smart sort (on by default) puts the more used of two equal labels first in the drawer. */
    @Test
    public void launchesOverTimePutTheMostUsedOnHomeAndSmartSortOrdersByThem() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        TestApps.install(app, "com.example.alpha", "Main");
        TestApps.install(app, "com.example.beta", "Main");
        TestApps.install(app, "com.example.beta", "Other");
        long now = System.currentTimeMillis();
        launch(component, "alpha.Main", now - 1 * DAY, now - 2 * DAY);
        launch(component, "beta.Main", now - HOUR, now - 2 * HOUR, now - 3 * HOUR);
        launch(component, "beta.Other", now - 29 * DAY);
        TestApps.install(app, "com.example.gamma", "Main"); // an install from outside makes the launcher weigh the launches again

        TestApps.settleUntil(() -> home(component).toString().equals("[beta.Main, alpha.Main]"));
        assertEquals("[beta.Main, alpha.Main]", home(component).toString());
        assertEquals("[beta.Main, beta.Other]", drawerBetas(component)); // without smart sort the later installed comes first
    }

    /** A launch weighs (k+1)/32 in the k-th 32nd of the last 30 days, one within 10 minutes of a counted one not at all; an app needs 3.5% of all weight. */
    @Test
    public void launchesWeighByTheirAgeAndRareAppsStayUnderTheThreshold() throws Exception {
        AppComponent component = LauncherApplication.getAppComponent(app);
        TestApps.install(app, "com.example.alpha");
        TestApps.install(app, "com.example.beta");
        long now = System.currentTimeMillis();
        launch(component, "alpha.Main", now - 15 * DAY - 5 * HOUR, now - HOUR, now - HOUR + 300000);
        launch(component, "beta.Main", now - 29 * DAY - 12 * HOUR);
        component.usageUpdater.refreshUsage();
        TestApps.settle();
        List<String> weights = new ArrayList<>();
        for (LauncherItem item : component.appModel.getAllItems()) weights.add(name(item) + " " + item.getPriority() + "/" + item.useCount.get());
        assertEquals("[alpha.Main 192/2, beta.Main 4/1]", weights.toString()); // 128 per unit: 16/32 + 32/32, and 1/32
        assertEquals("[alpha.Main]", component.repository.mostUsed.items.stream().map(MostUsedTest::name).collect(java.util.stream.Collectors.toList()).toString());
        assertEquals(6, component.usageUpdater.getUsageThreshold()); // 3.5% of 1.53125, times 128
    }

    /** The apps on home, in order. */
    private static List<String> home(AppComponent component) {
        List<String> home = new ArrayList<>();
        for (BaseItem child : component.itemController.getHomeScreen().children)
            if (child instanceof HomeInfoHsi) home.add(name(((HomeInfoHsi) child).getItem()));
        return home;
    }

    /** The order of com.example.beta's two activities (one label) in the drawer. */
    private static String drawerBetas(AppComponent component) {
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();
        List<String> shown = new ArrayList<>();
        for (BaseItem child : component.itemController.checkedNode.children) {
            if (!(child instanceof DrawerItem)) continue;
            String name = name(((DrawerItem) child).item);
            if (name.startsWith("beta.")) shown.add(name);
        }
        return shown.toString();
    }

    /** The app's activity without "com.example.", e.g. beta.Main. */
    static String name(LauncherItem item) {
        return item instanceof EditableDetailsItem ? ((EditableDetailsItem) item).appInfo.component.getClassName().substring(12) : "";
    }

    private static LauncherItem find(AppComponent component, String name) {
        for (LauncherItem it : component.appModel.getAllItems()) if (name(it).equals(name)) return it;
        return null;
    }

    /** Records launches of the app (by name) at these times, as the usage table holds them. */
    static void launch(AppComponent component, String name, long... times) throws Exception {
        TestApps.settleUntil(() -> find(component, name) != null); // the install's reload runs in the background
        LauncherItem item = find(component, name);
        for (long time : times) {
            LaunchRecord record = new LaunchRecord();
            record.key = item.getKey();
            record.packageName = ((EditableDetailsItem) item).appInfo.component.getPackageName();
            record.className = ((EditableDetailsItem) item).appInfo.component.getClassName();
            record.time = time;
            Executors.newSingleThreadExecutor().submit(() -> component.database.usage().insert(record)).get();
        }
    }
}

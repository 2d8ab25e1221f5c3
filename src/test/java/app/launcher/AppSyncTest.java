/*
 * Drives the home activity under Robolectric with two test packages installed. It puts one package
 * into the most used list and opens the app drawer. While the drawer shows, it updates the other
 * package and uninstalls the first. The assertions then read the drawer page's children and the
 * repository's most used list, so they pass only if both package changes reached the open page and
 * the list without reopening anything.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AppSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** While the drawer shows, an updated package's new activity replaces its old one and a removed package leaves the drawer and home's most used, through the callbacks the launcher registered. */
    @Test
    public void updatedAndRemovedPackagesReachTheOpenDrawerAndHome() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        TestApps.install(app, "com.example.alpha");
        TestApps.install(app, "com.example.zeta");
        // A launch one hour (3,600,000 ms) in the past gives zeta usage for the refresh, which is
        // why most used holds exactly one item before the package changes.
        MostUsedTest.launch(component, "zeta.Main", System.currentTimeMillis() - 3600000L);
        component.usageUpdater.refreshUsage();
        TestApps.settle();
        assertEquals(1, component.repository.mostUsed.items.size());
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();

        TestApps.update(app, "com.example.alpha", "Start");
        TestApps.uninstall(app, "com.example.zeta");
        List<String> drawer = new ArrayList<>();
        // Only DrawerItem children are named, in the order the page holds them, so the expected
        // string also fixes alpha's position.
        for (BaseItem child : component.itemController.checkedNode.children)
            if (child instanceof DrawerItem) drawer.add(MostUsedTest.name(((DrawerItem) child).item));
        assertEquals("[alpha.Start, , ]", drawer.toString()); // and the two action items
        assertEquals(0, component.repository.mostUsed.items.size());
    }
}

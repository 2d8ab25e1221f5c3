package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Apps installed while home runs show in the drawer sorted by label (here their package names) without regard to case, before its action items; a tap starts the app and records the launch of its activity. */
    @Test
    public void installedAppsShowSortedAndATapLaunchesOne() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        TestApps.install(app, "com.example.Zeta");
        TestApps.install(app, "com.example.alpha");
        TestApps.install(app, "com.example.Beta");
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();
        assertEquals("[com.example.alpha, com.example.Beta, com.example.Zeta, 20, 21]", drawer(component).toString());

        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApps.settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.alpha", started.getComponent().getPackageName());
        List<LaunchRecord> launches = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> component.database.usage().between(0, Long.MAX_VALUE)).get();
        assertEquals(1, launches.size());
        assertEquals("com.example.alpha.Main", launches.get(0).className);
    }

    /** A drawer tile rebound to an app whose icon is loaded keeps that icon when the load that its earlier app started ends later. */
    @Test
    public void aReboundTileKeepsItsNewAppsLoadedIcon() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        TestApps.install(app, "com.example.alpha");
        component.itemController.show(component.itemController.getAppDrawerPage());
        TestApps.settle();
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TestApps.settle();
        BaseTileViewHolder tile = (BaseTileViewHolder) component.itemController.tileAdapter.createViewHolder(list, component.itemController.tileAdapter.getItemViewType(1));
        component.itemController.show(component.itemController.getHomeScreen());
        TestApps.install(app, "com.example.beta"); // not in a shown list: its icon is not loaded
        installedApp(component, "com.example.beta").loadIconAsync(tile);
        LauncherItem alpha = installedApp(component, "com.example.alpha");
        alpha.loadIconAsync(tile);
        TestApps.settle();
        assertSame(alpha.getIcon(), tile.iconView.getDrawable());
    }

    private static LauncherItem installedApp(AppComponent component, String label) {
        for (LauncherItem item : component.appModel.getAllItems()) if (label.equals(item.getLabel())) return item;
        throw new AssertionError(label);
    }

    /** The drawer's apps by label, and its action items by their number. */
    private static List<String> drawer(AppComponent component) {
        List<String> shown = new ArrayList<>();
        for (BaseItem child : component.itemController.checkedNode.children) {
            if (!(child instanceof DrawerItem)) continue;
            LauncherItem item = ((DrawerItem) child).item;
            shown.add(item instanceof BuiltInAction ? String.valueOf(item.getKey().subId) : item.getLabel());
        }
        return shown;
    }
}

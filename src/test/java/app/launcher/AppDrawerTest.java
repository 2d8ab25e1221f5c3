package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LauncherApps launcherApps = app.getSystemService(LauncherApps.class);

    /** Apps installed while home runs show in the drawer sorted by label (here their package names), before its action items; a tap starts the app and records the launch. */
    @Test
    public void installedAppsShowSortedAndATapLaunchesOne() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        install("com.example.zeta");
        install("com.example.alpha");
        component.itemController.show(component.itemController.getToolbarItem());
        settle();
        assertEquals("[com.example.alpha, com.example.zeta, 20, 21]", drawer(component).toString());

        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.alpha", started.getComponent().getPackageName());
        assertEquals(1, (int) java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> component.database.usage().between(0, Long.MAX_VALUE).size()).get());
    }

    /** The drawer's apps by label, and its action items by their number. */
    private static List<String> drawer(AppComponent component) {
        List<String> shown = new ArrayList<>();
        for (BaseItem2 child : component.itemController.checkedNode.children) {
            if (!(child instanceof DrawerItem)) continue;
            LauncherItem item = ((DrawerItem) child).item;
            shown.add(item instanceof ShortcutAction2 ? String.valueOf(item.getKey().subId) : item.getLabel());
        }
        return shown;
    }

    private void install(String pkg) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        LauncherActivityInfo activity = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(info, null, Process.myUserHandle())));
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), activity);
        shadowOf(launcherApps).notifyPackageAdded(pkg);
        settle();
    }

    /** Lets the background loads and the main thread's posts finish. */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(200); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

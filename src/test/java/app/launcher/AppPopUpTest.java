package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AppPopUpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A long-press on an app in the drawer opens that app's pop-up. */
    @Test
    public void longPressOpensTheAppsPopUp() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(activity);
        TestApps.install(app, "com.example.alpha");
        component.itemController.show(component.itemController.getToolbarItem());
        TestApps.settle();
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        TestApps.settle();
        PromptSession popUp = (PromptSession) component.dialogManager.getCurrent().getValue();
        assertEquals("com.example.alpha", popUp.item.getLabel());
    }
}

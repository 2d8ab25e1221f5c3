package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** With no profile stored, the profiles toast; with two, the picker lists them by their apps and a tap puts the chosen one's apps on home. */
    @Test
    public void pickerListsTheStoredProfilesAndAppliesTheChosenOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppComponent component = LauncherApplication.getAppComponent(home);
        home.loadProfiles(null);
        TestApps.settle();
        assertEquals(app.getString(dralalio.launcher.R.string.toast_no_profiles), ShadowToast.getTextOfLatestToast());

        for (String pkg : new String[] {"com.example.alpha", "com.example.beta", "com.example.gamma"}) TestApps.install(app, pkg);
        List<LauncherItem> apps = component.appModel.getAllItems();
        EntryStore store = component.database.getStore();
        Executors.newSingleThreadExecutor().submit(() -> {
            store.replaceRange((int) store.getId(new Entry(0, "work", 0, 1L, 0L)), 2, apps.subList(0, 2));
            store.replaceRange((int) store.getId(new Entry(0, "play", 0, 2L, 0L)), 2, apps.subList(2, 3));
        }).get();
        home.loadProfiles(null);
        TestApps.settle();
        View root = home.getWindow().getDecorView();
        assertNotNull(find(root, "com.example.alpha, com.example.beta"));
        View row = find(root, "com.example.gamma");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        TestApps.settle();
        assertEquals("[com.example.gamma]", FavouritesTest.home(component).toString());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}

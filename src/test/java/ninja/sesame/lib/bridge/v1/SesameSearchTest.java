package ninja.sesame.lib.bridge.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search finds the installed apps' launchable activities by label, and running one starts it. */
@RunWith(RobolectricTestRunner.class)
public class SesameSearchTest {
    @Test
    public void searchMatchesLabelsAndRunsTheAction() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.calendar", "Calendar");
        install(app, "com.example.mail", "Mail");
        List<SearchResults> got = new ArrayList<>();
        SesameFrontend.search(app, "CAL", got::add);
        List<SesameShortcut> found = got.get(0).shortcuts;
        assertEquals("CAL", got.get(0).queryTerm);
        assertEquals(1, found.size());
        assertEquals("appComponent", found.get(0).type);
        assertTrue(SesameFrontend.runAction(app, found.get(0).actions.get(0)));
        assertEquals(new ComponentName("com.example.calendar", "com.example.calendar.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    private static void install(Application app, String pkg, String label) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }
}

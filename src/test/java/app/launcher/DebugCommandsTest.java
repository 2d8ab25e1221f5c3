package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

/** The search field's "/" debug commands: the usage dump and the analytics dialog. */
@RunWith(RobolectricTestRunner.class)
public class DebugCommandsTest {
    private HomeActivity typeCommand(String command) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LauncherApplication.getAppComponent(home).itemController.openSearch();
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = home.findViewById(R.id.toolbar_text);
        field.setText(command);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        return home;
    }

    private static TextView find(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), part);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void usageDumpListsTheAppsByUsageAndSharesThem() throws InterruptedException {
        HomeActivity home = typeCommand("/dumpusage");
        View root = home.getWindow().getDecorView();
        TextView dump = find(root, "often: ");
        assertNotNull(dump);
        assertTrue(dump.getText().toString().contains("occasionally: ") && dump.getText().toString().contains("rarely: "));
        find(root, "Share").performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(dump.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void analyticsCommandShowsTheLabel() throws InterruptedException {
        HomeActivity home = typeCommand("/analyticsid");
        String label = LauncherApplication.getAppComponent(home).analytics.fetchLabel();
        assertNotNull(find(home.getWindow().getDecorView(), label));
    }
}

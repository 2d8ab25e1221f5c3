package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.settings.SettingsActivity;

/** Settings' Pro entry shows the unpaid state and opens the purchase dialog with its buy button; the gates stay closed. */
@RunWith(RobolectricTestRunner.class)
public class ProEntryTest {
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void proEntryOpensThePurchaseDialog() {
        // light text on the wallpaper: Robolectric's wallpaper shadow can't load on SDK 35 (it names an SDK 36 class)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("dralalio.launcher.key.DARK_TEXT_MODE", 1).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = find(settings.getWindow().getDecorView(), "Get Pro");
        assertNotNull(row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppComponent component = LauncherApplication.getAppComponent(settings);
        ContentDialog dialog = (ContentDialog) component.dialogManager.getCurrent().getValue();
        assertNotNull(dialog);
        assertEquals("Get Pro", dialog.positiveText.toString());
        assertFalse(component.stateStore.currentValue().isPro);
    }
}

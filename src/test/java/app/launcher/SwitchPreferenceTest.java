package app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A settings switch writes its preference when clicked, unless its change listener refuses. */
@RunWith(RobolectricTestRunner.class)
public class SwitchPreferenceTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);

    private void click(SwitchPref pref) {
        PreferenceGroup.Builder builder = new PreferenceGroup.Builder(context, "screen");
        builder.add(pref);
        PreferenceGroup screen = builder.build();
        MapPreferenceAdapter adapter = new MapPreferenceAdapter(null, 0);
        adapter.navigateTo(screen);
        MapPreferenceAdapter.PreferenceViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
    }

    @Test
    public void clickWritesThePreference() {
        SwitchPref pref = new SwitchPref("dralalio.launcher.key.HOME_SEARCH");
        click(pref);
        assertTrue(pref.checked);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dralalio.launcher.key.HOME_SEARCH", false));
    }

    @Test
    public void refusedChangeKeepsThePreference() {
        SwitchPref pref = new SwitchPref("dralalio.launcher.key.NOTIFICATION_DOTS");
        pref.changeListener = (host, holder, checked) -> false;
        click(pref);
        assertFalse(pref.checked);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("dralalio.launcher.key.NOTIFICATION_DOTS"));
    }
}

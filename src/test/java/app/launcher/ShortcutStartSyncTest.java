/*
 * Checks that home's start-up sync removes a pinned shortcut even when its app never reports the
 * change. The test first stores the shortcuts-initialized flag and grants shortcut host
 * permission. It then starts HomeActivity, publishes the pinned chat shortcut through
 * Robolectric's LauncherApps shadow, and advances the main looper until one StoredShortcutItem is
 * on home. Next it empties the shadow's shortcut list without calling any callback. Only the sync
 * due 5 s after start can then take the item off, which the second advance of the looper lets run.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

import dralalio.launcher.core.LauncherApplication;
import dralalio.launcher.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ShortcutStartSyncTest {
    /** With the shortcuts set up before, home's start syncs them after 5 s: a stored pinned shortcut its app no longer publishes leaves home, though the app sent no change. */
    @Test
    public void syncAfterStartTakesRemovedShortcutOffHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before HomeActivity is built three
        // lines below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dralalio.launcher.key.N_SHORTCUTS_INITIALIZED", true).commit();
        LauncherApps launcherApps = app.getSystemService(LauncherApps.class);
        // With this set, hasShortcutHostPermission on this LauncherApps returns true for any code
        // that checks it before querying shortcuts.
        shadowOf(launcherApps).setHasShortcutHostPermission(true);
        AppComponent component = LauncherApplication.getAppComponent(Robolectric.buildActivity(HomeActivity.class).setup().get());
        TestApps.publishPinnedChatShortcut(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the shortcut batch waits 1 s
        // Each settle in settleUntil only idles the looper and sleeps, so looper time stays at 2 s
        // while background loads finish, for up to 30 rounds.
        TestApps.settleUntil(() -> shortcutsOnHome(component) == 1);
        assertEquals(1, shortcutsOnHome(component));

        // The shadow keeps published shortcuts in this static list, so clearing it changes what
        // getShortcuts returns while no onShortcutsChanged is sent.
        List<ShortcutInfo> published = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "shortcuts");
        published.clear(); // the app drops it without telling the launcher
        // 2 s advanced earlier plus these 4 s puts looper time 6 s past start, beyond the 5 s sync
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestApps.settleUntil(() -> shortcutsOnHome(component) == 0);
        assertEquals(0, shortcutsOnHome(component));
    }

    /**
     * Counts only StoredShortcutItem entries, so other items in the store never affect the result.
     */
    private static long shortcutsOnHome(AppComponent component) {
        return component.getItemStore().getItems().stream().filter(it -> it instanceof StoredShortcutItem).count();
    }
}

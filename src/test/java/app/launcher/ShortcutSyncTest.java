/*
 * Checks the announced path: a shortcut the system reports as pinned appears on home, and a
 * shortcut-change callback removes it. After publishing and letting the 1 s batch run, the test
 * empties the shadow's static shortcut list. It then calls onShortcutsChanged with an empty list
 * on every registered callback, as the system would for that package. A second batch settle lets
 * the launcher apply the change, and homeShortcuts then returns no labels.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Handler;
import android.os.Process;
import android.util.Pair;

import java.util.Collections;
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
public class ShortcutSyncTest {
    /** A shortcut the system reports pinned goes on home; when its app removes it, the shortcut change takes it off home. */
    @Test
    public void shortcutRemovedByItsAppLeavesHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppComponent component = LauncherApplication.getAppComponent(Robolectric.buildActivity(HomeActivity.class).setup().get());
        TestApps.publishPinnedChatShortcut(app);
        TestApps.settleShortcutBatch();
        assertEquals(Collections.singletonList("Chat with Ann"), TestApps.homeShortcuts(component));

        List<ShortcutInfo> published = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "shortcuts");
        published.clear();
        // The shadow stores each callback the launcher registered, together with its Handler;
        // calling first directly runs it on the test thread rather than on that Handler.
        List<Pair<LauncherApps.Callback, Handler>> callbacks = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "callbacks");
        for (Pair<LauncherApps.Callback, Handler> callback : callbacks)
            callback.first.onShortcutsChanged("com.example.chat", Collections.emptyList(), Process.myUserHandle());
        // settleShortcutBatch advances 20 × 200 ms = 4 s of looper time, with short real sleeps,
        // covering the 1 s batch delay and its IO.
        TestApps.settleShortcutBatch();
        assertEquals(Collections.emptyList(), TestApps.homeShortcuts(component));
    }

}

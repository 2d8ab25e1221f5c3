package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Pair;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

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
        settle();
        assertEquals(Collections.singletonList("Chat with Ann"), homeShortcuts(component));

        List<ShortcutInfo> published = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "shortcuts");
        published.clear();
        List<Pair<LauncherApps.Callback, Handler>> callbacks = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "callbacks");
        for (Pair<LauncherApps.Callback, Handler> callback : callbacks)
            callback.first.onShortcutsChanged("com.example.chat", Collections.emptyList(), Process.myUserHandle());
        settle();
        assertEquals(Collections.emptyList(), homeShortcuts(component));
    }

    private static List<String> homeShortcuts(AppComponent component) {
        return component.getItemStore().getItems().stream().filter(it -> it instanceof ShortcutItem3)
                .map(it -> String.valueOf(((LauncherItem) it).getLabel())).collect(Collectors.toList());
    }

    /** Lets the main looper, its delayed posts (the 1 s shortcut batch) and the IO work run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }
}

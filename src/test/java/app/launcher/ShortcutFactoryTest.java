package app.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ShortcutInfo;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dralalio.launcher.core.LauncherApplication;

@RunWith(RobolectricTestRunner.class)
public class ShortcutFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppComponent component = LauncherApplication.getAppComponent(app);

    /** A stored shortcut's flags: 4 pinned, 8 disabled, 16 declared in the manifest, 2 published at run time, 32 neither pinned nor published. */
    @Test
    public void shortcutFlagsFollowTheSystemsState() throws Exception {
        assertEquals(4 | 2, flags(ShortcutInfo.FLAG_PINNED | ShortcutInfo.FLAG_DYNAMIC));
        assertEquals(8 | 16, flags(ShortcutInfo.FLAG_MANIFEST | ShortcutInfo.FLAG_DISABLED));
        assertEquals(32, flags(0));
    }

    /** Merging a re-created shortcut adds the source's 0x20/0x40/0x80/0x200 bits to the stored ones; its text moves only with 0x80. */
    @Test
    public void copyIntoAddsTheSourcesOwnBitsAndTakesItsTextOnlyWithTheTextBit() {
        ShortcutFactory factory = new ShortcutFactory(component);
        ShortcutEntity dest = new ShortcutEntity(), src = new ShortcutEntity();
        dest.flags = 0x42;
        dest.title = "Old";
        src.flags = 0x04;
        src.title = "New";
        factory.copyInto(src, dest);
        assertEquals(0x42, dest.flags);
        assertEquals("Old", dest.title);
        src.flags = 0x80;
        factory.copyInto(src, dest);
        assertEquals(0xC2, dest.flags);
        assertEquals("New", dest.title);
    }

    private int flags(int systemFlags) throws Exception {
        ShortcutInfo info = TestApps.chatShortcut(app);
        info.addFlags(systemFlags);
        SystemShortcut shortcut = new SystemShortcut(component, component.launcherAppsMonitor, info);
        return Executors.newSingleThreadExecutor().submit(() -> // it reads the app table, which the main thread may not
                ShortcutFactory.fromShortcutInfo(new ShortcutFactory(component), shortcut, false, component.launcherAppsMonitor, null, 0, 0).flags).get();
    }
}

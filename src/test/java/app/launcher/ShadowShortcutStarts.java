package app.launcher;

import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

/** Robolectric's LauncherApps, except that starting a published shortcut is recorded ("package/id") instead of refused. */
@Implements(LauncherApps.class)
public class ShadowShortcutStarts extends ShadowLauncherApps {
    static final List<String> started = new ArrayList<>();

    @Implementation
    @Override
    protected void startShortcut(String packageName, String shortcutId, Rect sourceBounds, Bundle startActivityOptions, UserHandle user) {
        started.add(packageName + "/" + shortcutId);
    }

    @Implementation
    @Override
    protected void startShortcut(ShortcutInfo shortcut, Rect sourceBounds, Bundle startActivityOptions) {
        started.add(shortcut.getPackage() + "/" + shortcut.getId());
    }
}

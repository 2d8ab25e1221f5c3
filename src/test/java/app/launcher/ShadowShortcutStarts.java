/*
 * Shadow for LauncherApps, active only in test classes that list it in @Config(shadows = ...).
 * Both startShortcut overloads append "package/id" to the static started list, which tests clear
 * before use and read afterwards. getShortcuts answers only queries whose flags equal
 * FLAG_MATCH_PINNED. Those go to Robolectric's lookup with flags 3 and are filtered to pinned
 * shortcuts. Every other query goes to Robolectric's lookup as it stands.
 */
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
import org.robolectric.util.ReflectionHelpers;

/** Robolectric's LauncherApps, except that starting a published shortcut is recorded ("package/id") instead of refused and a pinned-only query (the unpin's) is answered. */
@Implements(LauncherApps.class)
public class ShadowShortcutStarts extends ShadowLauncherApps {
    /**
     * Static, so it outlives a single test; each test that reads it clears it first.
     */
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

    @Implementation
    @Override
    protected List<ShortcutInfo> getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user) {
        // The flags are read from the private mQueryFlags field. Only a query whose flags are
        // exactly FLAG_MATCH_PINNED is handled here.
        if ((int) ReflectionHelpers.getField(query, "mQueryFlags") != LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED) return super.getShortcuts(query, user);
        // setQueryFlags(3) changes the caller's query object itself. The result is copied into a
        // new list so that removeIf does not touch Robolectric's own list.
        List<ShortcutInfo> pinned = new ArrayList<>(super.getShortcuts(query.setQueryFlags(3), user));
        pinned.removeIf(s -> !s.isPinned());
        return pinned;
    }
}

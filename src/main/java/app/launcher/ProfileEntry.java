package app.launcher;

import java.util.Comparator;

/** The profile row ProfileApplier applies, as it reads it. */
public interface ProfileEntry {
    Profile getTitleComparator();

    interface Profile {
        Resolver getResolver();
        Current getPinnedController();
        Items getLauncherApps();
        LauncherItem.Companion getOnDrawingBounds();
    }

    interface Resolver { LauncherItem resolve(Profile profile, LauncherItem current); }

    interface Current { LauncherItem getCurrent(); }

    interface Items { void remove(LauncherItem item, Comparator<LauncherItem> order); }
}

/*
 * A profile row seen only through getters: the entry yields its Profile, which supplies the
 * resolver, the current selection, the item list and the ordering companion, each behind its own
 * small interface.
 */
package app.launcher;

import java.util.Comparator;

/** The profile row ProfileApplier applies, as it reads it. */
public interface ProfileEntry {
    Profile getProfile();

    interface Profile {
        Resolver getResolver();
        Current getSelection();
        Items getItems();
        LauncherItem.Companion getOrders();
    }

    interface Resolver { LauncherItem resolve(Profile profile, LauncherItem current); }

    interface Current { LauncherItem getCurrent(); }

    interface Items { void remove(LauncherItem item, Comparator<LauncherItem> order); }
}

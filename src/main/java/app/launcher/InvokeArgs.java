package app.launcher;

import android.app.Activity;
import android.view.ViewGroup;
import java.util.Comparator;

/** What a row's click lambda is handed first, beside the clicked view; the swap toggle reads none of it. */
public interface InvokeArgs {
    // Read by PreviewLoadCoroutine and ProfileApplier.
    Item getItem();
    ViewGroup getTransitionRoot();
    Activity getActivity();
    Profile getTitleComparator();

    /** The previewed app, by its key in AppModel ("component/user serial"). */
    interface Item { String getAddress(); }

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

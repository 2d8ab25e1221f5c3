/*
 * Keeps a home-screen updater running while at least one of three watched packages is reported
 * ready. The constructor builds three SyncWatcher.PendingRequest watchers, one per package name,
 * and registers each with the component's syncWatcher. markReady sets the watcher's ready flag and
 * starts the updater. markPending clears the flag and stops the updater only when isAnyAppActive
 * finds no watcher still ready. Separately, requestRefresh marks the item controller's changes
 * dirty and dispatches a RefreshRequest built from two nulls, and newEvent stores a labelled Entry
 * and returns it.
 */
package app.launcher;

import android.content.ComponentName;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppLaunchMonitor {

    public static final Companion Companion = new Companion(null);

    public final ItemController itemController;
    public final AppComponent appComponent;
    public final EntryStore entryStore;
    /** Runs work on the main thread (ProfileLoader). */
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    public final SyncWatcher.PendingRequest taskerWatcher;
    public final SyncWatcher.PendingRequest automateWatcher;
    public final SyncWatcher.PendingRequest macroDroidWatcher;

    public AppLaunchMonitor(AppComponent component) {
        appComponent = component;
        itemController = component.itemController;
        entryStore = component.database.getStore();

        // Each of the three watchers overrides both callbacks the same way; only the package name
        // passed to its constructor differs.
        this.taskerWatcher = new SyncWatcher.PendingRequest("net.dinglisch.android.taskerm") {
            @Override
            public void markReady() {
                ready = true;
                // Starts the updater every time a watcher turns ready, whether or not the updater
                // is already running.
                AppLaunchMonitor.this.appComponent.itemController.getHomeScreen().updater.start();
            }

            @Override
            public void markPending() {
                // The flag is cleared before the check so that isAnyAppActive no longer counts
                // this watcher; e.g. if this one goes pending while another is still ready, the
                // check is true and the updater keeps running.
                ready = false;
                if (!AppLaunchMonitor.this.isAnyAppActive()) {
                    AppLaunchMonitor.this.appComponent.itemController.getHomeScreen().updater.stop();
                }
            }
        };

        this.automateWatcher = new SyncWatcher.PendingRequest("com.llamalab.automate") {
            @Override
            public void markReady() {
                ready = true;
                AppLaunchMonitor.this.appComponent.itemController.getHomeScreen().updater.start();
            }

            @Override
            public void markPending() {
                ready = false;
                if (!AppLaunchMonitor.this.isAnyAppActive()) {
                    AppLaunchMonitor.this.appComponent.itemController.getHomeScreen().updater.stop();
                }
            }
        };

        this.macroDroidWatcher = new SyncWatcher.PendingRequest("com.arlosoft.macrodroid") {
            @Override
            public void markReady() {
                ready = true;
                AppLaunchMonitor.this.appComponent.itemController.getHomeScreen().updater.start();
            }

            @Override
            public void markPending() {
                ready = false;
                if (!AppLaunchMonitor.this.isAnyAppActive()) {
                    AppLaunchMonitor.this.appComponent.itemController.getHomeScreen().updater.stop();
                }
            }
        };

        // Tracking begins only after all three fields are assigned, because markPending reads all
        // three through isAnyAppActive.
        component.syncWatcher.track(taskerWatcher);
        component.syncWatcher.track(automateWatcher);
        component.syncWatcher.track(macroDroidWatcher);
    }

    public final void requestRefresh() {
        RefreshRequest request = new RefreshRequest(null, null);
        // The dirty flag is raised before dispatch, so it is already true when the request is
        // handed on.
        itemController.changes.dirty.set(true);
        itemController.changes.dispatch(request);
    }

    public final boolean isAnyAppActive() {
        return taskerWatcher.ready || automateWatcher.ready || macroDroidWatcher.ready;
    }

    public final Entry newEvent(String label) {
        // Created with the current epoch-millisecond time; the id is then taken from the long that
        // insert returns, narrowed to int.
        Entry entry = new Entry(0, label, 0, System.currentTimeMillis(), 0L);
        entry.id = (int) entryStore.insert(entry);
        return entry;
    }

    /**
     * Value holder pairing a package name with an enabled flag and its component names; the list
     * is kept as passed in, not copied.
     */
    public static final class AppTarget {

        public static final Companion Companion = new Companion(null);

        public final String packageName;
        public final boolean enabled;
        public final List<ComponentName> componentNames;

        public AppTarget(String packageName, boolean enabled, List<ComponentName> componentNames) {
            this.packageName = packageName;
            this.enabled = enabled;
            this.componentNames = componentNames;
        }

        public static final class Companion {
            public Companion(DefaultConstructorMarker marker) {}
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        /**
         * Joins at most the first three items with ", " and appends " + " and extraCount when it
         * is positive; e.g. [a, b, c, d] with extraCount 2 gives "a, b, c + 2", and an empty list
         * with 0 gives "". Items past the third are dropped without being counted, and because the
         * limit passed is -1 the "..." marker is never added.
         */
        public static String formatComponents(List<?> items, int extraCount) {
            Sequence firstThree = SequencesKt.take(CollectionsKt.asSequence(items), 3);
            String formatted = SequencesKt.joinToString(
                firstThree,
                ", ", "", "", -1, "...", null
            );
            return extraCount > 0 ? formatted + " + " + extraCount : formatted;
        }
    }
}

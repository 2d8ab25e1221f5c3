/*
 * Base for a settings screen binding that takes its context, preferences and remote config from a
 * parent component and listens for preference changes from construction until release. Subclasses
 * supply the screen and the title. release unregisters the listener, then releases each child in
 * turn. The static helpers attach a dialog request to a toggle, or run a handler only when the
 * current state is enabled and otherwise show a content dialog.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import kotlin.jvm.functions.Function0;

abstract public class PreferenceBinding implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final AppComponent parent;
    public final String key;
    public final Context context;

    public final SharedPreferences preferences;
    public final RemoteConfig settings;

    public PreferenceBinding(AppComponent parent, String key) {
        this.parent = parent;
        this.key = key;
        this.context = parent.context;
        this.preferences = parent.preferences;
        this.settings = parent.remoteConfig;
        // Registering in the constructor means every instance must be released, or the preferences
        // keep notifying it.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public void onCreate() {

    }

    public PreferenceAdapter createRequest(ParentView parent, PreferenceAdapter.ScreenRequest request) {
        return new PreferenceAdapter(parent, request, 0, false, 12);
    }

    public abstract PreferenceGroup createScreen(PreferenceGroup.Builder builder);

    public void release() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        for (PreferenceBinding child : getChildren())
            child.release();
    }

    public List<PreferenceBinding> getChildren() {
        return java.util.Collections.emptyList();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    public final void requestRefresh() {
        ActionQueue readyCallbacks = parent.activityHolder.readyCallbacks;
        // Marks the ready queue pending, then queues the action that finishes a settings activity
        // or calls closeAll on another launcher activity.
        readyCallbacks.pending.set(true);
        readyCallbacks.enqueue(CloseActivityAction.INSTANCE);
    }

    // Bits 2 and 4 of mask replace dialogTag and handler with their defaults.
    public static void launchDialog(PreferenceBinding presenter, TwoStatePreference host, int id, int dialogTag, Function0 handler, int mask, Object ignored) {
        // Example: mask 6 sets both bits, so dialogTag becomes 0 and handler becomes the
        // do-nothing action, whatever was passed.
        if ((mask & 2) != 0)
            dialogTag = 0;

        if ((mask & 4) != 0)
            handler = EmptyAction.INSTANCE;

        host.presenter = new PreferenceDialogRequest(presenter, id, dialogTag, handler);
    }

    public static final boolean ensureEnabled(PreferenceBinding binding, int id, int dialogTag, Function0 handler) {
        // When not enabled, the handler is skipped and false tells the caller it did not run.
        if (!binding.parent.stateStore.currentValue().enabled) {
            binding.parent.dialogManager.showContent(true, false, new DismissAction(binding, id, dialogTag));
            return false;
        }

        handler.invoke();
        return true;
    }

    public abstract String getTitle();
}

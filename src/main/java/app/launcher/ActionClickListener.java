/*
 * Forwards a preference click, with the stored target, group id, index and handler, to
 * PreferenceBinding.ensureEnabled, and then returns false from onClick.
 */
package app.launcher;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements Preference.ClickListener {
    public final PreferenceBinding target;
    public final int groupId;
    public final int index;
    public final Function0 handler;

    public ActionClickListener(PreferenceBinding target, int groupId, int index, Function0 handler) {
        this.target = target;
        this.groupId = groupId;
        this.index = index;
        this.handler = handler;
    }

    @Override
    public final boolean onClick(Preference preference, final MapPreferenceAdapter.PreferenceViewHolder holder) {
        PreferenceBinding.ensureEnabled(this.target, this.groupId, this.index, handler);
        // Returns false no matter what ensureEnabled did.
        return false;
    }
}

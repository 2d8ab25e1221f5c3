/*
 * Handles a preference click by passing the clicked row's item view to the dialog host held by its
 * dialog state, then returns false.
 */
package app.launcher;

import android.view.View;

public final class ClickHandler implements Preference.ClickListener {
    public final DialogHost.DialogState dialogState;

    public ClickHandler(DialogHost.DialogState dialogState) {
        this.dialogState = dialogState;
    }

    @Override
    public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
        View itemView = holder.itemView;
        this.dialogState.dialogHost.show(itemView);
        return false;
    }
}

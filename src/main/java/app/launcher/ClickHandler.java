package app.launcher;

import android.view.View;

public final class ClickHandler implements Preference.ClickListener {
    public final DialogHost.DialogState dialogState;

    public ClickHandler(DialogHost.DialogState dialog) {
        this.dialogState = dialog;
    }

    @Override
    public final boolean onClick(Preference it, PreferenceAdapter.PreferenceViewHolder holder) {
        // Passes the clicked row's view to the dialog host.
        View itemView = holder.itemView;
        this.dialogState.dialogHost.show(itemView);
        return false;
    }
}

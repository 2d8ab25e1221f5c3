package app.launcher;

import android.view.View;
import android.widget.TextView;

import dralalio.launcher.R;

/** A tile with a second line of text under its label (view types 21 and 22). */
public class SecondaryTextTileViewHolder extends BaseTileViewHolder {
    public final TextView secondaryText;

    /** Taps and long-presses reach the item; [dragEnabled] as the view type gives it. */
    public SecondaryTextTileViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean dragEnabled) {
        super(host, listener, view, true, dragEnabled);
        this.secondaryText = view.findViewById(R.id.secondary_text);
    }
}

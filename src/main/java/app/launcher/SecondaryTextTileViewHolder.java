package app.launcher;

import android.view.View;
import android.widget.TextView;

import dralalio.launcher.R;

/** A tile with a second line of text under its label (view types 21 and 22). */
public class SecondaryTextTileViewHolder extends BaseTileViewHolder {
    public final TextView secondaryText;

    public SecondaryTextTileViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners) {
        super(host, listener, view, attachListeners, true);
        this.secondaryText = view.findViewById(R.id.secondary_text);
    }
}

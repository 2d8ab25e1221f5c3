package app.launcher;

import android.view.ViewGroup;

import dralalio.launcher.R;

/** Holder of view type 25: a default tile that can be dragged. */
public final class StandaloneTileViewHolder extends BaseTileViewHolder {
    public StandaloneTileViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup parent) {
        super(host, listener, AppUtilsKt.inflate$default(parent, R.layout.home_tile_default, false, 2), true, true);
    }
}

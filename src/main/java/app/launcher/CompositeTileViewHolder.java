/*
 * Builds the view holder for the media-controls tile. It inflates the media tile layout into the
 * given parent and looks up the art, title, subtitle and play/pause views. It loads the play and
 * pause drawables once per holder. It then registers the play/pause, previous and next buttons
 * with the interaction listener.
 */
package app.launcher;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dralalio.launcher.R;
import kotlinx.coroutines.Job;

/** The media controls' tile: art, title, subtitle and the transport buttons; the body and each button are clickable. */
public final class CompositeTileViewHolder extends TileAdapter.TileViewHolder {
    public final ImageView artView;
    public final TextView title;
    public final TextView subtitle;
    /** The play / pause button. */
    public final ImageView iconView;
    public final Drawable playIcon;
    public final Drawable pauseIcon;
    /** The art load running for this tile. */
    public Job artJob;

    public CompositeTileViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup parent) {
        // itemView is the inflated home_tile_media layout, so every findViewById lookup below
        // depends on that layout's ids.
        super(host, listener, AppUtilsKt.inflate$default(parent, R.layout.home_tile_media, false, 2), true);
        artView = itemView.findViewById(R.id.media_art);
        title = itemView.findViewById(R.id.media_title);
        subtitle = itemView.findViewById(R.id.media_subtitle);
        iconView = itemView.findViewById(R.id.action_play);
        playIcon = itemView.getContext().getDrawable(R.drawable.ic_play_24dp);
        pauseIcon = itemView.getContext().getDrawable(R.drawable.ic_pause_24dp);
        // Play/pause, previous and next all report to the same listener with this holder. The two
        // skip buttons are looked up only here and are kept in no field.
        listener.attachClickListener(this, iconView);
        listener.attachClickListener(this, itemView.findViewById(R.id.action_skip_prev));
        listener.attachClickListener(this, itemView.findViewById(R.id.action_skip_next));
    }

    /**
     * Passing null clears the art, as ImageView.setImageDrawable does.
     */
    public void setArtDrawable(Drawable drawable) {
        artView.setImageDrawable(drawable);
    }
}

package app.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dralalio.launcher.R;
import kotlinx.coroutines.Job;

/** A tile with an icon and a label; the icon may arrive later from a load job. Views a layout lacks are null. */
public class BaseTileViewHolder extends TileAdapter.TileViewHolder {
    public final boolean dragEnabled;
    public final TextView titleView;
    public final TextView labelView;
    public final ImageView iconView;
    public final ImageView previewView;
    /** The icon loads in flight for this tile (an item's icon, a picked image). */
    public Job job;
    public Job loadJob;

    public BaseTileViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners, boolean dragEnabled) {
        super(host, listener, view, attachListeners);
        this.dragEnabled = dragEnabled;
        this.titleView = view.findViewById(R.id.title_text);
        this.labelView = this.titleView;
        this.iconView = view.findViewById(R.id.icon_image_view);
        this.previewView = view.findViewById(R.id.preview_view);
    }

    // Kotlin's default-argument form: bit 8 leaves attachListeners and bit 0x10 dragEnabled at their default, true.
    public BaseTileViewHolder(AppComponent host, TileInteractionListener listener, View view, boolean attachListeners, boolean dragEnabled, int mask) {
        this(host, listener, view, (mask & 8) != 0 || attachListeners, (mask & 0x10) != 0 || dragEnabled);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    /** Shows an icon that finished loading after the bind, fading it in. */
    public void applyIcon(Drawable icon) {
        setIcon(icon);
        iconView.setAlpha(0f);
        iconView.animate().alpha(1f);
    }

    public boolean isIconBound(Object icon) {
        return icon != null && iconView.getDrawable() == icon;
    }
}

package app.launcher;

/** A tile with a header row (app name and time, view types 4, 5, 29): payload 3 rebinds just the header through {@link #binder}. */
public abstract class HeaderTileItem extends BaseItem {
    public interface Binder {
        void bind(TileAdapter.HeaderTileViewHolder holder);
    }

    public final Binder binder;

    public HeaderTileItem(AppComponent component, int viewType, long itemId, Binder binder) {
        super(component, viewType, itemId);
        this.binder = binder;
    }
}

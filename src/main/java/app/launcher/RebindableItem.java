package app.launcher;

/** A tile that payload 2 binds again in full (TileAdapter.onBindViewHolder with payloads). */
public abstract class RebindableItem extends BaseItem {
    public RebindableItem(AppComponent component, int viewType, long itemId) {
        super(component, viewType, itemId);
    }
}

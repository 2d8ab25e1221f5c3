package app.launcher;

/** A tile that shows one launcher item, sorted by the item's key. */
public abstract class BaseLauncherItem extends BaseItem {
    public final LauncherItem item;
    public final SortKey sortKey;

    public BaseLauncherItem(AppComponent component, int viewType, LauncherItem item, long itemId, SortKey sortKey) {
        super(component, viewType, itemId);
        this.item = item;
        this.sortKey = sortKey;
    }

    /** Shows the item's label and icon. */
    @Override
    public void bindView(TileAdapter.TileViewHolder holder) {
        BaseTileViewHolder tile = (BaseTileViewHolder) holder;
        if (tile.labelView != null) tile.labelView.setText(item.getLabel());
        if (tile.iconView != null) item.loadIconAsync(tile);
    }

    /** The same state and item; subclasses add what else they show. */
    public boolean isSameContent(BaseItem other) {
        return super.hasSameState(other) && other instanceof BaseLauncherItem && item.equals(((BaseLauncherItem) other).item);
    }

    /** The list rebinds the tile only when its content changed. */
    @Override
    public boolean hasSameState(BaseItem other) {
        return isSameContent(other);
    }
}

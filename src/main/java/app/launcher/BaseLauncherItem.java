package app.launcher;

/** A tile that shows one launcher item, sorted by the item's key. */
public abstract class BaseLauncherItem extends BaseItem2 {
    public final LauncherItem item;
    public final ItemBase sortKey;

    public BaseLauncherItem(AppComponent component, int viewType, LauncherItem item, long itemId, ItemBase sortKey) {
        super(component, viewType, itemId);
        this.item = item;
        this.sortKey = sortKey;
    }
}

/*
 * List item that carries a mode and a count; getMode returns the type argument, while the mode
 * argument goes only to the base class.
 */
package app.launcher;

public class ModeCountItem extends BaseListItem implements ModeCountInfo {
    public final int mode;
    public final int count;

    @Override
    public int getMode() { return mode; }
    @Override
    public int getCount() { return count; }

    public ModeCountItem(AppComponent host, int mode, int type, int count, DiffItem item, DiffGroup group) {
        // Type 1 uses the single-argument item id; any other type also passes 1 to computeItemId.
        super(host, mode, item, type != 1 ? ItemsHelper.computeItemId(item, 1) : ItemsHelper.computeItemId(item),
                group);
        this.mode = type;
        this.count = count;
    }

    public ModeCountItem(AppComponent host, int mode, int type, int count, DiffItem item, DiffGroup group,
            int flags) {
        // With bit 0x20 set in flags, the item's own group replaces the given one.
        this(host, mode, type, count, item, (flags & 0x20) != 0 ? item.group : group);
    }
}

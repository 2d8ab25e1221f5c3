package app.launcher;

/** The key of a launcher item: its id within its type (0 app, 1 widget, 2 custom, 3 shortcut, 4 action). */
public final class ItemKey {
    public final int subId;
    public final int type;
    /** The item's key in the icon cache. */
    @androidx.room.Ignore
    public final String cacheKey;

    public ItemKey(int subId, int type) {
        this.subId = subId;
        this.type = type;
        this.cacheKey = type + ":" + subId;
    }

    /** Both fields packed into one int; requirePersistable keeps each within 16 bits. */
    public int hashValue() {
        return (type << 16) | (subId & 0xFFFF);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemKey && ((ItemKey) o).subId == subId && ((ItemKey) o).type == type;
    }

    @Override
    public int hashCode() {
        return hashValue();
    }

    @Override
    public String toString() {
        return type + ":" + subId;
    }
}

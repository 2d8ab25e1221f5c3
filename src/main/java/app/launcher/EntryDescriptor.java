package app.launcher;

/** One item of a profile's range (EntryStore.replaceRange): the entry and range it belongs to, the item's key and its place. */
@androidx.room.Entity(tableName = "profile_items", primaryKeys = {"start", "end", "index"})
public final class EntryDescriptor {
    public final int start;
    public final int end;
    @androidx.room.Embedded
    public final ItemKey key;
    public final int index;
    public final int flags;

    public EntryDescriptor(int start, int end, ItemKey key, int index, int flags) {
        this.start = start;
        this.end = end;
        this.key = key;
        this.index = index;
        this.flags = flags;
    }
}

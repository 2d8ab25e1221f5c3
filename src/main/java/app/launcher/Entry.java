package app.launcher;

/** A stored profile (EntryStore): its id, given by the store, its label and when it was made. */
@androidx.room.Entity(tableName = "profiles")
public final class Entry {
    @androidx.room.PrimaryKey(autoGenerate = true)
    public int id;
    public final String label;
    public final int type;
    public final long timestamp;
    public final long updated;

    public Entry(int id, String label, int type, long timestamp, long updated) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.timestamp = timestamp;
        this.updated = updated;
    }
}

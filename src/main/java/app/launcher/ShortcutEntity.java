package app.launcher;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A stored shortcut: one row of the database's shortcuts table, as the shortcut items read it. */
@Entity(tableName = "shortcuts")
public class ShortcutEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String packageName;
    public String className;
    public long userSerial;
    public String shortcutId;
    public String shortId;
    public int rank;
    public int flags;
    public int section;
    public String intentUris;
    public byte[] iconBytes;
}

package app.launcher;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One recorded launch of an item: a row of the usage table that UsageUpdater weighs. */
@Entity(tableName = "usage")
public class LaunchRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @Embedded
    public ItemKey key;
    public String packageName;
    public String className;
    public long time;
}

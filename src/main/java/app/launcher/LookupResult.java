/*
 * A Room entity for the apps table, keyed by package, class and user serial together.
 */
package app.launcher;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/** One launchable activity as the apps table stores it; AppEntityLoader builds and merges these. */
@Entity(tableName = "apps", primaryKeys = {"packageName", "className", "userSerial"})
public class LookupResult {
    public int type;
    // Key columns must not be null, so both start as empty strings.
    @NonNull public String packageName = "";
    @NonNull public String className = "";
    public long userSerial;
    public int launchCount;
    public int priority;
    public long versionCode;
    public long installTime;
    public long lastUpdated;
    public long timestamp;
    public int sortOrder;
    public int classification;
    public int sortKey;
    public long category;
    public int flags;
    public String label;
    public String normalizedLabel;
    public String labelKey;
    public String metadata;
    public byte[] iconBytes;
    public String iconKey;

    // Room builds rows through this no-argument constructor and then fills the public fields.
    public LookupResult() {
    }

    // @Ignore keeps Room from using this constructor. It sets fourteen columns; flags, label,
    // normalizedLabel, labelKey, metadata, iconBytes and iconKey stay 0 or null until they are set
    // separately.
    @Ignore
    public LookupResult(int type, @NonNull String packageName, @NonNull String className, long userSerial,
            int launchCount, int priority, long versionCode, long installTime, long lastUpdated,
            long timestamp, int sortOrder, int classification, int sortKey, long category) {
        this.type = type;
        this.packageName = packageName;
        this.className = className;
        this.userSerial = userSerial;
        this.launchCount = launchCount;
        this.priority = priority;
        this.versionCode = versionCode;
        this.installTime = installTime;
        this.lastUpdated = lastUpdated;
        this.timestamp = timestamp;
        this.sortOrder = sortOrder;
        this.classification = classification;
        this.sortKey = sortKey;
        this.category = category;
    }
}

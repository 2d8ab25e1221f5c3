package app.launcher;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** Reads the apps table (Database.dao()). */
@Dao
public interface AppDao {
    @Query("SELECT COUNT(DISTINCT packageName) FROM apps WHERE packageName IN (:packageNames)")
    int countMatching(List<String> packageNames);

    // 1 while the package has a stored app, else 0.
    @Query("SELECT EXISTS(SELECT 1 FROM apps WHERE packageName = :packageName)")
    int hasStoredApp(String packageName);

    // Drops the rendered icons, so they are drawn again with the current shape and pack.
    @Query("UPDATE apps SET iconBytes = NULL")
    void clearIcons();

    // A label of the user's own: flag 32 keeps it over the app's label when the app is loaded again.
    @Query("UPDATE apps SET label = :label, normalizedLabel = :normalizedLabel, flags = flags | 32 WHERE packageName = :packageName AND className = :className AND userSerial = :userSerial")
    void setLabel(String packageName, String className, long userSerial, String label, String normalizedLabel);

    @Query("UPDATE apps SET flags = flags & ~32 WHERE packageName = :packageName AND className = :className AND userSerial = :userSerial")
    void clearLabel(String packageName, String className, long userSerial);

    // Shows a hidden app again: bit 8 marks it hidden (EditableDetailsItem.isHidden).
    @Query("UPDATE apps SET flags = flags & ~8 WHERE packageName = :packageName AND className = :className AND userSerial = :userSerial")
    void unhide(String packageName, String className, long userSerial);

    @Query("UPDATE apps SET flags = flags | 8 WHERE packageName = :packageName AND className = :className AND userSerial = :userSerial")
    void hide(String packageName, String className, long userSerial);

    @Query("SELECT * FROM apps")
    List<LookupResult> getAll();

    @Query("SELECT * FROM apps WHERE packageName IN (:packageNames)")
    List<LookupResult> getByPackages(List<String> packageNames);

    /** The stored apps of one package and user (the app that provides a Sesame shortcut). */
    @Query("SELECT * FROM apps WHERE packageName = :packageName AND userSerial = :userSerial")
    List<LookupResult> queryProvider(String packageName, long userSerial);

    /** A stored icon of the package's app, of {@code className} unless it is null. */
    @Query("SELECT iconBytes FROM apps WHERE packageName = :packageName AND (:className IS NULL OR className = :className)"
            + " AND userSerial = :userSerial AND iconBytes IS NOT NULL LIMIT 1")
    byte[] loadIconBytes(String packageName, String className, long userSerial);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LookupResult> apps);

    @Delete
    void deleteAll(List<LookupResult> apps);

    @Query("UPDATE apps SET priority = :priority, launchCount = :launchCount WHERE sortKey = :sortKey")
    void setUsage(int sortKey, int priority, int launchCount);

    /** Stores each app's usage weight (its priority) and launch count; an app's index is its sortKey. */
    default void update(UsageStatsHolder.ItemStats[] stats) {
        for (UsageStatsHolder.ItemStats s : stats) {
            if (s != null) setUsage(s.item.getKey().subId, s.item.getPriority(), s.launchCount);
        }
    }

    // The highest app id given so far (an app's id is its sortKey, its item key's subId).
    @Query("SELECT IFNULL(MAX(sortKey), 0) FROM apps")
    int maxSortKey();

    @Query("SELECT * FROM apps WHERE (flags & 8192) = 8192 ORDER BY sortOrder")
    List<LookupResult> getPinned();

    /** Puts an app on home (flag 8192, at sortOrder) or takes it off; ItemStore loads these at start. */
    @Query("UPDATE apps SET flags = (flags & ~8192) | :flag, sortOrder = :sortOrder WHERE sortKey = :sortKey")
    void setPinned(int sortKey, int flag, int sortOrder);
}

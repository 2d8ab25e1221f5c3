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
    int getState(String packageName);

    // Drops the rendered icons, so they are drawn again with the current shape and pack.
    @Query("UPDATE apps SET iconBytes = NULL")
    void clearIcons();

    // A label of the user's own: flag 32 keeps it over the app's label when the app is loaded again.
    @Query("UPDATE apps SET label = :label, normalizedLabel = :normalizedLabel, flags = flags | 32 WHERE packageName = :packageName AND className = :className AND userSerial = :userSerial")
    void setLabel(String packageName, String className, long userSerial, String label, String normalizedLabel);

    @Query("UPDATE apps SET flags = flags & ~32 WHERE packageName = :packageName AND className = :className AND userSerial = :userSerial")
    void clearLabel(String packageName, String className, long userSerial);

    @Query("SELECT * FROM apps")
    List<LookupResult> getAll();

    @Query("SELECT * FROM apps WHERE packageName IN (:packageNames)")
    List<LookupResult> getByPackages(List<String> packageNames);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LookupResult> apps);

    @Delete
    void deleteAll(List<LookupResult> apps);
}

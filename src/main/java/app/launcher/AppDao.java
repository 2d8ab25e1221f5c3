package app.launcher;

import androidx.room.Dao;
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
}

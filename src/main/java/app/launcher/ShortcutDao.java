package app.launcher;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/** Reads and writes the stored shortcuts (Database.shortcutDao()). */
@Dao
public interface ShortcutDao {
    // A shortcut is pinned while its flag 0x40 is set (ShortcutItem3.isLocked, which setPinned toggles).
    @Query("SELECT * FROM shortcuts WHERE packageName = :packageName AND className = :className"
            + " AND userSerial = :userSerial AND (flags & 64) = 64 ORDER BY rank")
    List<ShortcutEntity> getPinnedShortcuts(String packageName, String className, long userSerial);

    @Query("SELECT * FROM shortcuts WHERE packageName = :packageName AND className = :className"
            + " AND userSerial = :userSerial ORDER BY rank")
    List<ShortcutEntity> getShortcuts(String packageName, String className, long userSerial);

    @Insert
    void insert(ShortcutEntity entity);

    @Query("SELECT id FROM shortcuts WHERE shortcutId = :shortcutId")
    int getId(String shortcutId);

    @Query("SELECT id FROM shortcuts WHERE packageName = :packageName AND shortcutId = :shortcutId")
    Integer findId(String packageName, String shortcutId);

    @Query("SELECT * FROM shortcuts WHERE packageName = :packageName AND shortcutId = :shortcutId"
            + " AND userSerial = :userSerial")
    ShortcutEntity find(String packageName, String shortcutId, long userSerial);

    @Query("SELECT * FROM shortcuts WHERE id = :id")
    ShortcutEntity findById(int id);
}

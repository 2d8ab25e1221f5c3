/*
 * Room queries over the shortcuts table, keyed mostly by package, user serial (rawId) and shortcut
 * id. The per-activity lists and the pinned list come back in rank order; the other lists are
 * unordered.
 */
package app.launcher;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/** Reads and writes the stored shortcuts (Database.shortcutDao()). */
@Dao
public interface ShortcutDao {
    // A shortcut is pinned while its flag 0x40 is set (StoredShortcutItem.isLocked, which setPinned toggles).
    @Query("SELECT * FROM shortcuts WHERE packageName = :packageName AND className = :className"
            + " AND rawId = :userSerial AND (flags & 64) = 64 ORDER BY rank")
    List<ShortcutEntity> getPinnedShortcuts(String packageName, String className, long userSerial);

    /**
     * The same as getPinnedShortcuts without the flag test, so it returns every stored shortcut of
     * that activity and user.
     */
    @Query("SELECT * FROM shortcuts WHERE packageName = :packageName AND className = :className"
            + " AND rawId = :userSerial ORDER BY rank")
    List<ShortcutEntity> getShortcuts(String packageName, String className, long userSerial);

    /** Returns the new row's id. */
    @Insert
    long insert(ShortcutEntity entity);

    /**
     * No user filter. When the same shortcut is stored for several users, the id of the first
     * matching row comes back, and null when no row matches.
     */
    @Query("SELECT id FROM shortcuts WHERE packageName = :packageName AND shortcutId = :shortcutId")
    Integer findId(String packageName, String shortcutId);

    @Query("SELECT * FROM shortcuts WHERE packageName = :packageName AND shortcutId = :shortcutId"
            + " AND rawId = :userSerial")
    ShortcutEntity find(String packageName, String shortcutId, long userSerial);

    /**
     * null when no row has this id.
     */
    @Query("SELECT * FROM shortcuts WHERE id = :id")
    ShortcutEntity findById(int id);

    /** The stored shortcuts the system publishes (item type 0), which ShortcutSyncer compares with it. */
    @Query("SELECT * FROM shortcuts WHERE itemType = 0")
    List<ShortcutEntity> currentShortcuts();

    /**
     * Matches the shortcut id in any package of that user, so several rows can come back.
     */
    @Query("SELECT * FROM shortcuts WHERE itemType = 0 AND shortcutId = :shortcutId AND rawId = :userSerial")
    List<ShortcutEntity> findAll(String shortcutId, long userSerial);

    @Query("SELECT * FROM shortcuts WHERE itemType = 0 AND packageName = :packageName AND rawId = :userSerial")
    List<ShortcutEntity> findByPackage(String packageName, long userSerial);

    /**
     * Rows are matched by primary key id, so the entity must carry the id that insert returned.
     */
    @Update
    void update(ShortcutEntity entity);

    @Delete
    void delete(ShortcutEntity entity);

    /**
     * Pinned rows across every package and user, in one rank order.
     */
    @Query("SELECT * FROM shortcuts WHERE (flags & 64) = 64 ORDER BY rank")
    List<ShortcutEntity> getPinned();
}

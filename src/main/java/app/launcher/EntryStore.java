/*
 * Room DAO over two tables. The profiles table holds named entries ordered by timestamp. The
 * profile_items table holds item rows grouped into ranges keyed by start and end, and ordered by
 * index. replaceRange is the only concrete method: it combines removeRange and insertAll to
 * rewrite one range.
 */
package app.launcher;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import java.util.Iterator;
import java.util.List;

@Dao
public abstract class EntryStore {
    /**
     * Only start is matched, not end. Rows of every range sharing that start are returned
     * together, ordered by index.
     */
    @Query("SELECT * FROM profile_items WHERE start = :index ORDER BY `index`")
    public abstract EntryDescriptor[] getDescriptors(int index);

    // The number of items in the range.
    @Query("SELECT COUNT(*) FROM profile_items WHERE start = :first AND `end` = :second")
    public abstract int countRange(int first, int second);

    @Query("SELECT * FROM profiles ORDER BY timestamp")
    public abstract List<Entry> getEntries();

    @Query("DELETE FROM profiles WHERE label = :key")
    public abstract void removeEntry(String key);

    @Query("SELECT * FROM profiles WHERE label = :key LIMIT 1")
    public abstract Entry findEntry(String key);

    @Query("SELECT subId, type FROM profile_items WHERE start = :start AND `end` = :end ORDER BY `index`")
    public abstract List<ItemKey> queryRange(int start, int end);

    @Query("DELETE FROM profile_items WHERE start = :start AND `end` = :end")
    public abstract void removeRange(int start, int end);

    // Replaces the range with one descriptor per item, numbered in list order.
    public void replaceRange(int start, int end, List<? extends LauncherItem> newItems) {
        // Old rows are deleted even when newItems is empty, so an empty list simply clears the
        // range.
        this.removeRange(start, end);
        if (!newItems.isEmpty()) {
            ArrayList<EntryDescriptor> descriptors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newItems, 10));
            Iterator<? extends LauncherItem> iterator = newItems.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                LauncherItem item = iterator.next();
                int nextIndex = index + 1;
                // The index can only go negative if the int overflows after Integer.MAX_VALUE
                // items; the helper throws in that case.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Each item must pass requirePersistable before its key is stored.
                item.requirePersistable();
                // Three items stored under start 2 and end 5 get indexes 0, 1 and 2; the last
                // argument is always 0.
                descriptors.add(new EntryDescriptor(start, end, item.getKey(), index, 0));
                index = nextIndex;
            }

            this.insertAll(descriptors);
        }
    }

    @Insert
    public abstract void insertAll(List<EntryDescriptor> entries);

    @Insert
    public abstract long insert(Entry entry);

    @Query("DELETE FROM profiles WHERE id = :position")
    public abstract void removeAt(int position);

    @Query("SELECT * FROM profiles")
    public abstract List<Entry> getAllEntries();

    @Query("DELETE FROM profiles")
    public abstract void clear();
}

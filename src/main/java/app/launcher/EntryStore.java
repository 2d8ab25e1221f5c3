package app.launcher;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import java.util.Iterator;
import java.util.List;

public abstract class EntryStore {
    public abstract EntryDescriptor[] getDescriptors(int index);

    public abstract int compare(int first, int second);

    public abstract List<Entry> getEntries();

    public abstract void removeEntry(String key);

    public abstract Entry findEntry(String key);

    public abstract List<UsageEvent> queryRange(int start, int end);

    public abstract void removeRange(int start, int end);

    // Replaces the range with one descriptor per item, numbered in list order.
    public void replaceRange(int start, int end, List<? extends LauncherItem> newItems) {
        // The range is removed even when newItems is empty, so an empty list simply clears it.
        this.removeRange(start, end);
        if (!newItems.isEmpty()) {
            ArrayList<EntryDescriptor> descriptors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newItems, 10));
            Iterator<? extends LauncherItem> iterator = newItems.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                LauncherItem item = iterator.next();
                int nextIndex = index + 1;
                // index turns negative only if the count wraps past Integer.MAX_VALUE. That case
                // is reported as an index overflow.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                item.requirePersistable();
                // Every descriptor carries the same start and end. For example, three items for
                // 4..6 give (4,6,0), (4,6,1) and (4,6,2).
                descriptors.add(new EntryDescriptor(start, end, item.getKey(), index, 0));
                index = nextIndex;
            }

            // All descriptors are inserted in one call, only after every item has been checked.
            this.insertAll(descriptors);
        }
    }

    public abstract void insertAll(List<EntryDescriptor> entries);

    public abstract long getId(Entry entry);

    public abstract void removeAt(int position);

    public abstract List<Entry> getAllEntries();

    public abstract void clear();
}

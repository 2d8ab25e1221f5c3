/*
 * Deletes stored cache files. A file is kept if its name appears in the given list or if it
 * carries the current version.
 */
package app.launcher;

import java.io.File;
import java.util.List;

public final class UnusedFileCleaner implements CleanupTask {
    public final CacheStore cacheStore;

    public UnusedFileCleaner(CacheStore cacheStore) {
        this.cacheStore = cacheStore;
    }

    // Deletes files that are neither listed nor of the current version.
    @Override
    public final void run(Object value) {
        CacheStore store = this.cacheStore;
        // The argument must be a List of file names; anything else fails this cast.
        List names = (List) value;
        int currentVersion = store.currentVersion.getVersion();
        for (File file : store.listFiles()) {
            // Example: with current version 3, an unlisted file of version 2 is deleted, while an
            // unlisted file of version 3 or a listed file of version 2 is kept.
            if (!names.contains(file.getName()) && CacheStore.getFileVersion(file) != currentVersion) {
                CacheStore.deleteFile(file);
            }
        }
    }
}

/*
 * Loads the whole table behind a ProviderSettingsCache in one query, mapping column 0 to column 1
 * for each row.
 */
package app.launcher;

import android.database.Cursor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Reads every key/value row of a ProviderSettingsCache's URI. */
public final class SettingsQuery {
    public final ProviderSettingsCache settings;

    public SettingsQuery(ProviderSettingsCache settings) {
        this.settings = settings;
    }

    public Map<String, String> get() {
        Cursor cursor = settings.resolver.query(settings.uri, ProviderSettingsCache.columns, null, null, null);
        // A null cursor gives an empty read-only map, so callers never get null.
        if (cursor == null) return Collections.emptyMap();
        try {
            // The count only presizes the map; a duplicate key keeps the last row's value.
            Map<String, String> rows = new HashMap<>(cursor.getCount());
            while (cursor.moveToNext()) rows.put(cursor.getString(0), cursor.getString(1));
            return rows;
        } finally {
            // Closing in finally frees the cursor even when a read throws.
            cursor.close();
        }
    }
}

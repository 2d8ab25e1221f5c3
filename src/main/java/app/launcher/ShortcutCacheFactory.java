/*
 * Supplies the LRU cache behind the manager's lazy shortcut cache.
 */
package app.launcher;

import android.util.LruCache;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShortcutCacheFactory extends Lambda<LruCache<String, ShortcutItem>> implements Function0<LruCache<String, ShortcutItem>> {
    public static final ShortcutCacheFactory INSTANCE = new ShortcutCacheFactory();

    public ShortcutCacheFactory() {
        super(0);
    }

    @Override
    public final LruCache<String, ShortcutItem> invoke() {
        return new LruCache<>(64);
    }
}

/*
 * Caches the key/value rows of a content provider URI as a string map, with one shared instance
 * per URI. getInstance creates and stores each cache, and construction registers a content
 * observer on the URI. getString reads through loadMap, which fills the cache on first use with
 * double-checked locking. clearAll unregisters every observer and empties the registry.
 */
package app.launcher;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ProviderSettingsCache implements SettingsSource {
    /**
     * The registry of live caches keyed by URI; getInstance and clearAll touch it only under the
     * class lock.
     */
    public static final Map<Uri, ProviderSettingsCache> instances = new CompactMap<>();
    public static final String[] columns = new String[]{"key", "value"};

    public final ContentObserver observer;
    /**
     * Null until the first successful load; volatile so that the unlocked first read in loadMap
     * sees a map published by another thread.
     */
    public volatile Map<String, String> cache;
    public final Object lock;
    public final List<SettingsListener> listeners;
    public final ContentResolver resolver;
    public final Uri uri;

    public ProviderSettingsCache(ContentResolver resolver, Uri uri) {
        this.observer = new SettingsObserver(this);
        this.lock = new Object();
        this.listeners = new ArrayList<>();

        Objects.requireNonNull(resolver);
        Objects.requireNonNull(uri);

        this.resolver = resolver;
        this.uri = uri;
        resolver.registerContentObserver(uri, false, observer);
    }

    public static ProviderSettingsCache getInstance(ContentResolver resolver, Uri uri) {
        synchronized (ProviderSettingsCache.class) {
            ProviderSettingsCache cache = instances.get(uri);
            if (cache == null) {
                try {
                    cache = new ProviderSettingsCache(resolver, uri);
                } catch (SecurityException ignored) {
                    // Construction failed, so null is returned and nothing is stored; the next
                    // call for this URI tries again.
                    return cache;
                }

                try {
                    instances.put(uri, cache);
                } catch (SecurityException ignored) {
                }
            }

            return cache;
        }
    }

    public static void clearAll() {
        synchronized (ProviderSettingsCache.class) {
            Iterator<ProviderSettingsCache> iterator = instances.values().iterator();
            while (iterator.hasNext()) {
                ProviderSettingsCache cache = iterator.next();
                // Each observer is unregistered before the registry is cleared, so no dropped
                // cache keeps receiving change notifications.
                cache.resolver.unregisterContentObserver(cache.observer);
            }
            instances.clear();
        }
    }

    @Override
    public Object getString(String key) {
        Map<String, String> map = loadMap();
        return map.get(key);
    }

    public final Map<String, String> loadMap() {
        Map<String, String> result = cache;
        if (result == null) {
            synchronized (lock) {
                result = cache;
                if (result == null) {
                    // The query may touch disk, so StrictMode disk reads are allowed for it, and
                    // the earlier policy is restored in finally even if loading throws.
                    StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                    try {
                        result = (Map<String, String>) SettingsLoader.load(new SettingsQuery(this));
                        cache = result;
                    } catch (SecurityException | SQLiteException | IllegalStateException ignored) {
                        // Provider unavailable: fall back to an empty map.
                        result = null;
                    } finally {
                        StrictMode.setThreadPolicy(policy);
                    }
                }
            }
        }
        // After a failed load the caller gets an empty map but cache stays null, so the next call
        // queries the provider again.
        return (result != null) ? result : Collections.emptyMap();
    }
}

package app.launcher;

/** The map operations ProviderSettingsCache uses on its instance map. */
public interface MapOps<K, V> {
    V get(Object key);

    V put(K key, V value);

    void clear();
}

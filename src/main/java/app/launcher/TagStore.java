package app.launcher;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values in a key-value store. Once {@link #closed} is set, {@link Closeable} values
 * returned by {@link #setTagIfAbsent(String, Object)} are closed right away.
 */
public abstract class TagStore {
    public final Map<String, Object> tagValues = new HashMap<>();
    public volatile boolean closed = false;

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onCleared() {
    }


    /**
     * Set a key-value pair if the key is not set yet.
     *
     * @param key    the key to save the value to
     * @param newVal the new value to save
     * @param <T>    the type of the value
     * @return the new value if the key was not set yet, the old value otherwise
     */
    @SuppressWarnings("unchecked")
    public <T> T setTagIfAbsent(String key, T newVal) {
        Object value;
        synchronized (tagValues) {
            value = tagValues.get(key);
            if (value == null) {
                tagValues.put(key, newVal);
            }
        }
        T result = value == null ? newVal : (T) value;
        if (closed && result instanceof Closeable) {
            try {
                ((Closeable) result).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return result;
    }
}

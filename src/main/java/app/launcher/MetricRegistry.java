/*
 * A synchronized map of named double metrics; initKey sets a key to 0.0 and overwrites any earlier
 * value.
 */
package app.launcher;

import java.util.HashMap;
import java.util.Map;

public final class MetricRegistry {
    public final Map<String, Double> values = new HashMap<>();

    public final void initKey(String key) {
        synchronized (this) {
            this.values.put(key, 0.0);
        }
    }
}

package app.launcher;

import androidx.collection.ArrayMap;

/** A compact map for few entries; its users guard it with their own lock. */
public class CompactMap<K, V> extends ArrayMap<K, V> {
}

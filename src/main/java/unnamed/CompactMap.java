package unnamed;

import androidx.collection.ArrayMap;

/**
 * A memory-light map (androidx ArrayMap).
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {
}

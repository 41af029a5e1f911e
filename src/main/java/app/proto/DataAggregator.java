package app.proto;

import java.util.List;
import java.util.Set;

/** Values collected under keys, in the order added. */
public interface DataAggregator<K> {
    void add(K key, long value);

    Set<K> keys();

    /**
     * Returns the values added under key, oldest first.
     */
    List<Long> get(Object key);
}

package app.proto;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A hash map that keeps its entries in insertion order in one backing map; its key set is a
 * MapKeySet view that writes through to it.
 */
public class CompactHashMap<K, V> extends AbstractMap<K, V> {
    /** What findValue answers for a key that the map does not hold. */
    public static final Object ABSENT = new Object();

    private final Map<K, V> map = new LinkedHashMap<>();

    public Map<K, V> getMap() {
        return map;
    }

    /** Removes key and returns its value, or ABSENT when the map did not hold it. */
    public Object findValue(Object key) {
        // Separates a key mapped to null from an absent one, which remove alone reports the same
        // way.
        return map.containsKey(key) ? map.remove(key) : ABSENT;
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public Set<K> keySet() {
        // A new view on each call; removing through it removes from map.
        return new MapKeySet(this);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}

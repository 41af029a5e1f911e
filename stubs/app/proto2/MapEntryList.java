// Stand-in for the list view of Guava's RegularImmutableMap entry set: entry i is the key at 2i
// and the value at 2i + 1 of the set's entries array.
package app.proto2;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Objects;

public final class MapEntryList<K, V> extends ImmutableListBase<Map.Entry<K, V>> {
    private final MapEntrySet<K, V> set;

    public MapEntryList(MapEntrySet<K, V> set) {
        this.set = set;
    }

    @Override
    public Map.Entry<K, V> get(int index) {
        Objects.checkIndex(index, set.length);
        return new AbstractMap.SimpleImmutableEntry<>((K) set.entries[2 * index], (V) set.entries[2 * index + 1]);
    }

    @Override
    public int size() {
        return set.length;
    }
}

/*
 * Exposes a map's entries as a read-only set whose iteration and array copying both go through one
 * list view that is built on first use. The set stores its map, entry array and length as given
 * and does not recompute them.
 */
package app.proto2;

import java.util.Iterator;
import java.util.Map;

public final class MapEntrySet<K, V> extends ImmutableSetBase<Map.Entry<K, V>> {
    public final transient ImmutableMapBase<K, V> map;
    public final transient Object[] entries;
    public final transient int length;

    public MapEntrySet(ImmutableMapBase<K, V> map, Object[] entries, int length) {
        this.map = map;
        this.entries = entries;
        this.length = length;
    }

    @Override
    public final boolean contains(Object obj) {
        // Only Map.Entry arguments can match; any other object, including null, gives false.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();

            Object value = entry.getValue();
            // An entry whose value is null never matches. For example, ("a", 1) matches only when
            // map.get("a") equals 1.
            return value != null && value.equals(this.map.get(key));
        }

        return false;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        return createIterator();
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        ImmutableListBase<Map.Entry<K, V>> asList = this.asList;
        // The list view is created once and cached in asList; copyIntoArray and createIterator use
        // the same cached view.
        if (asList == null) {
            asList = new MapEntryList(this);
            this.asList = asList;
        }
        return asList.copyIntoArray(dst);
    }

    @Override
    public final ReadOnlyIterator<Map.Entry<K, V>> createIterator() {
        ImmutableListBase<Map.Entry<K, V>> cached = this.asList;
        ImmutableListBase<Map.Entry<K, V>> list;
        if (cached == null) {
            list = new MapEntryList(this);
            this.asList = list;
        } else {
            list = cached;
        }
        return list.createIterator();
    }

    @Override
    public final int size() {
        // Returns the length passed to the constructor, not a count taken from entries.
        return this.length;
    }
}

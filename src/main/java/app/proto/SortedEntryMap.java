package app.proto;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** A map sorted by its keys whose entry set is a MapEntrySet view backed by the map. */
public class SortedEntryMap extends AbstractMap<Comparable, Object> {
    /**
     * Order comes from each key's compareTo; a null key or keys that cannot compare to each other
     * make TreeMap throw.
     */
    final TreeMap<Comparable, Object> entries = new TreeMap<>();

    public Object putEntry(Comparable key, Object value) {
        return entries.put(key, value);
    }

    @Override
    public Object put(Comparable key, Object value) {
        // Goes through putEntry so both ways of storing behave alike.
        return putEntry(key, value);
    }

    @Override
    public Object get(Object key) {
        return entries.get(key);
    }

    @Override
    public Object remove(Object key) {
        return entries.remove(key);
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public Set<Map.Entry<Comparable, Object>> entrySet() {
        // A new view on each call, backed by the live map rather than a snapshot.
        return new MapEntrySet(this);
    }
}

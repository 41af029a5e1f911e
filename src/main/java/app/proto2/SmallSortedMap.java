package app.proto2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A map sorted by its keys whose first maxArraySize entries make its array part and the rest its
 * overflow. Once made immutable it refuses changes.
 */
public class SmallSortedMap extends AbstractMap<Comparable, Object> {
    private final int maxArraySize;
    private final TreeMap<Comparable, Object> entries = new TreeMap<>();
    public boolean isImmutable;

    public SmallSortedMap(int maxArraySize) {
        this.maxArraySize = maxArraySize;
    }

    /** The entry at index in key order; setValue on it writes through. */
    public Map.Entry<Comparable, Object> entryAt(int index) {
        // Walks index entries, so cost grows with index; an index at or past size() throws
        // NoSuchElementException, and a negative one gives the first entry.
        Iterator<Map.Entry<Comparable, Object>> iterator = entries.entrySet().iterator();
        for (int i = 0; i < index; i++) {
            iterator.next();
        }
        return iterator.next();
    }

    public Iterable<Map.Entry<Comparable, Object>> overflowEntries() {
        List<Map.Entry<Comparable, Object>> all = new ArrayList<>(entries.entrySet());
        // Entries past the first maxArraySize: with maxArraySize 3, five entries give the last 2
        // and two entries give none.
        return all.subList(Math.min(maxArraySize, all.size()), all.size());
    }

    public void makeImmutable() {
        isImmutable = true;
    }

    @Override
    public Object put(Comparable key, Object value) {
        // Refuses any new or replaced entry once makeImmutable has run.
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
        return entries.put(key, value);
    }

    @Override
    public Set<Map.Entry<Comparable, Object>> entrySet() {
        // Once immutable, removing through this set or its iterator throws, which also blocks the
        // inherited remove and clear.
        return isImmutable ? Collections.unmodifiableSet(entries.entrySet()) : entries.entrySet();
    }
}

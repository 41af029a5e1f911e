package util.collect;

import java.util.HashMap;

/** map allowing iterating over its entries using general iterable interface and hash lookup of entries by key */
public final class HashIterableMap<K, V> extends IterableMap<K, V> {
    /**
     * Must hold exactly the linked entries, keyed by their keys; every add and removal updates
     * both.
     */
    public HashMap<K, Entry<K, V>> index = new HashMap<>();

    @Override public final Entry<K, V> findEntry(K key) {
        return index.get(key);
    }

    @Override public final V removeEntry(final K key) {
        // The superclass finds the entry through this index, so the key leaves the index only
        // after the entry is unlinked.
        V result = super.removeEntry(key);

        index.remove(key);
        return result;
    }

    public final V putIfAbsent(final K key, final V value) {
        Entry<K, V> entry = findEntry(key);

        // An existing key keeps its value, which is returned; null means the pair was added.
        if (entry != null) {
            return entry.value;
        }

        Entry<K, V> added = new Entry<>(key, value);

        // append the new entry to the linked list
        size++;
        if (tail != null) {
            tail.next = added;
            added.previous = tail;
        } else {
            head = added;
        }
        tail = added;

        // update access mapping
        index.put(key, added);
        return null;
    }
}

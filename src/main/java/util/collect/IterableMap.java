package util.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/** 
 * map allowing iterating over its entries using general iterable interface;
 * entries form a doubly linked list and iterators are notified about removals
 */
public class IterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /// used to respond to entries removal
    public interface RemoveListener<K, V> {
        /// called when entry is removed from the linked list
        void onEntryRemoved(Entry<K, V> entry);
    }
    
    /// weak hash map used to store entry removal listeners
    public WeakHashMap<RemoveListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * Head and tail are both null on an empty map; otherwise head has no previous link and tail no
     * next link.
     */
    public Entry<K, V> head, tail;
    /**
     * Counts the linked entries; put and remove keep it in step with the list.
     */
    public int size = 0;
 
    /**
     * Key and value are fixed once built; setValue always throws.
     */
    public static final class Entry<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        
        public Entry<K, V> next, previous;

        public Entry(final K key, final V value) {
            this.key = key;
            this.value = value;
        }

        /** 
         * true if other object is an entry containing the same key and value pair
         * @param other tested object
         */
        @Override public final boolean equals(final Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Entry<?, ?>)) {
                return false;
            }
            Entry<?, ?> that = (Entry<?, ?>) other;
            // Keys and values must be non-null, or equals and hashCode throw NullPointerException.
            return key.equals(that.key) && value.equals(that.value);
        }

        @Override public final K getKey() { return key; }
        @Override public final V getValue() { return value; }

        /**
         * obtains hash from exclusive disjunction of its key and its value
         */
        @Override public final int hashCode() {
            // Key and value hashes combined by XOR, as the Map.Entry contract requires; an entry
            // whose key and value hash alike gives 0.
            return key.hashCode() ^ value.hashCode();
        }

        /**
         * attempting to modify an entry should cause expected exception
         * @param object new value for this entry
         */
        @Override public final V setValue(final V object) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
        
        // returns key=value representation of this entry
        @Override public final String toString() {
            return key + "=" + value;
        }
    }

    /// entry iterator implementation supports entry removal
    public final class ListenerIterator implements Iterator<Map.Entry<K, V>>, RemoveListener<K, V> {
        /// whether iterator state is before first node
        public boolean beforeFirst = true;

        /// current returned entry
        public Entry<K, V> current;
        
        /** 
         * handles entry removal logic (assigns current to previous entry or head)
         * applies when removed entry is current
         */
        @Override public final void onEntryRemoved(Entry<K, V> entry) {
            if (entry == current) {
                // Removal is reported before unlinking, so current.previous is still valid; the
                // next call to next() then yields the removed entry's successor, or the new head.
                beforeFirst = (current = current.previous) == null;
            }
        }
        
        /** 
         * when iterator state is before-first, true if head is present
         * otherwise true if there is any entry following current
         */
        @Override public final boolean hasNext() {
            return beforeFirst ? head != null : current != null && current.next != null;
        }
        
        /// obtains entry following current, or head if iterator is before-first
        @Override public final Entry<K, V> next() {
            Entry<K, V> next;
            if (beforeFirst) {
                beforeFirst = false;
                next = head;
            } else {
                // Once past the tail, next() keeps returning null.
                next = current != null ? current.next : null;
            }
            return current = next;
        }
    }

    /**
     * Walks from current to end inclusive; with end null only current is returned.
     */
    public static abstract class BidirectionalIterator<K, V> implements Iterator<Map.Entry<K, V>>, RemoveListener<K, V> {
        /// last and current iterated entries
        public Entry<K, V> end, current;

        public BidirectionalIterator(Entry<K, V> current, Entry<K, V> end) {
            this.end = end;
            this.current = current;
        }

        /** 
         * clears both bounds when the removed entry is the only one left to iterate,
         * moves the end bound back when it is removed,
         * and moves the current entry forward when it is removed
         */
        @Override public final void onEntryRemoved(final Entry<K, V> entry) {
            // Removal is reported before unlinking, so retreat and advance can still follow the
            // removed entry's links.
            if (end == entry && entry == current) {
                current = end = null;
            }
            // The end bound steps back one entry, toward current.
            if (end == entry) {
                end = retreat(end);
            }
            if (current == entry) {
                // A removed current entry moves on only while the end bound is still ahead of it.
                current = current != end && end != null ? advance(current) : null;
            }
        }
        
        public abstract Entry<K, V> retreat(Entry<K, V> entry);
        public abstract Entry<K, V> advance(Entry<K, V> entry);
        
        /// true while there is an entry left to return
        @Override public final boolean hasNext() {
            return current != null;
        }

        /** 
         * updates current entry to next iterating one,
         * and returns obsoleted state
         */
        @Override public final Entry<K, V> next() {
            Entry<K, V> result = current;

            current = current != end && end != null ? advance(current) : null;
            return result;
        }
    }

    /**
     * Walks toward the head through previous links, so end must be at or before current in list
     * order.
     */
    public static final class DescendingIterator<K, V> extends BidirectionalIterator<K, V> {
        public DescendingIterator(Entry<K, V> current, Entry<K, V> end) {
            super(current, end);
        }

        @Override public final Entry<K, V> retreat(final Entry<K, V> current) {
            return current.next;
        }

        @Override public final Entry<K, V> advance(final Entry<K, V> current) {
            return current.previous;
        }
    }

    public static final class AscendingIterator<K, V> extends BidirectionalIterator<K, V> {
        public AscendingIterator(Entry<K, V> current, Entry<K, V> end) {
            super(current, end);
        }

        @Override public final Entry<K, V> retreat(final Entry<K, V> current) {
            return current.previous;
        }

        @Override public final Entry<K, V> advance(final Entry<K, V> current) {
            return current.next;
        }
    }

    /** 
     * true if two maps have same size and each of their equivalent entries are equal
     * @param object tested object
     */
    @Override public final boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof IterableMap<?, ?>)) {
            return false;
        }
        IterableMap<?, ?> that = (IterableMap<?, ?>) object;
     
        // A cheap size check runs before the entry-by-entry walk.
        if (size != that.size) {
            return false;
        }
        // Entries are compared in list order, so equal pairs added in a different order make the
        // maps unequal.
        Iterator<Map.Entry<K, V>> left = iterator();
        Iterator<?> right = that.iterator();

        while (left.hasNext() && right.hasNext()) {
            Map.Entry<K, V> first = left.next();
            Object second = right.next();

            if (first == null && second != null) {
                return false;
            }
            if (first != null && !first.equals(second)) {
                return false;
            }
        }
        return !left.hasNext() && !right.hasNext();
    }

    @Override public final int hashCode() {
        // The sum ignores order, so maps that are equal always have equal hashes.
        Iterator<Map.Entry<K, V>> iterator = iterator();
        int result = 0;

        while (iterator.hasNext()) {
            result += iterator.next().hashCode();
        }
        return result;
    }

    /** registers new iterator as entry removal listener and returns it */
    @Override public final Iterator<Map.Entry<K, V>> iterator() {
        // Removals through removeEntry during iteration are reported to this iterator, so it stays
        // on valid entries.
        AscendingIterator<K, V> result = new AscendingIterator<>(head, tail);

        // Only the key matters; the weak map drops iterators that are no longer referenced.
        listeners.put(result, Boolean.FALSE);
        return result;
    }

    /** 
     * finds the entry associated with key by walking the linked list;
     * subclasses may look it up faster
     * @param key key associated with desired entry
     */
    public Entry<K, V> findEntry(K key) {
        // A linear walk over the list, costing time in proportion to the size.
        for (Entry<K, V> entry = head; entry != null; entry = entry.next) {
            if (entry.key.equals(key)) {
                return entry;
            }
        }
        return null;
    }

    /** 
     * removes entry associated with given key 
     * and notifies all registered listeners about removal
     * @param key key associated with removed entry
     * @return value associated with given key or null if it is not in map
     */
    public V removeEntry(final K key) {
        Entry<K, V> removed = findEntry(key);

        if (removed == null) {
            return null;
        }
        --size;
        // Listeners run before unlinking so they can still read the removed entry's previous and
        // next links.
        if (!listeners.isEmpty()) {
            // notify registered listeners about entry removal
            for (RemoveListener<K, V> listener : listeners.keySet()) {
                listener.onEntryRemoved(removed);
            }
        }
        Entry<K, V> previous = removed.previous, following = removed.next;

        if (previous != null) {
            previous.next = following;
        } else {
            head = following;
        }
        if (following != null) {
            following.previous = previous;
        } else {
            tail = previous;
        }
        // The removed entry keeps no links into the list.
        removed.next = removed.previous = null;
        return removed.value;
    }

    /// builds map representation string from linked entries toString
    @Override public final String toString() {
        StringBuilder result = new StringBuilder("[");
        for (Iterator<Map.Entry<K, V>> iterator = iterator(); iterator.hasNext(); ) {
            // Entries are joined with ", " and the text is closed with "]".
            result.append(iterator.next().toString());
            if (iterator.hasNext()) {
                result.append(", ");
            }
        }
        return result.append("]").toString();
    }
}

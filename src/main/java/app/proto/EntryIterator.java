package app.proto;

import java.util.Iterator;

/** Walks the entries of a SortedEntryMap or the keys of a CompactHashMap; remove() writes through. */
public final class EntryIterator implements Iterator {
    /**
     * Yields Map.Entry objects for a SortedEntryMap and bare keys for a CompactHashMap; callers
     * cast to match.
     */
    private final Iterator delegate;

    public EntryIterator(SortedEntryMap map) {
        this.delegate = map.entries.entrySet().iterator();
    }

    public EntryIterator(CompactHashMap map) {
        this.delegate = map.getMap().keySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}

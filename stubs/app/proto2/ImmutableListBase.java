// Stand-in for Guava's ImmutableList: a list that refuses changes.
package app.proto2;

import java.util.AbstractList;
import java.util.NoSuchElementException;

public abstract class ImmutableListBase<E> extends AbstractList<E> {
    /** Copies the elements to the start of dst and returns how many there are. */
    public int copyIntoArray(Object[] dst) {
        int size = size();
        for (int i = 0; i < size; i++) {
            // This stub takes no offset argument; Guava's copyIntoArray starts writing at a given
            // index.
            dst[i] = get(i);
        }
        return size;
    }

    public ReadOnlyIterator<E> createIterator() {
        return new ReadOnlyIterator<E>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < size();
            }

            @Override
            public E next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return get(index++);
            }
        };
    }
}

// Stand-in for Guava's UnmodifiableIterator: an iterator that refuses remove().
package app.proto2;

import java.util.Iterator;

public abstract class ReadOnlyIterator<E> implements Iterator<E> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

// Stand-in for Guava's ImmutableSet: a set that refuses changes and keeps its elements' list view
// in asList once it is made.
package app.proto2;

import java.util.AbstractSet;

public abstract class ImmutableSetBase<E> extends AbstractSet<E> {
    public transient ImmutableListBase<E> asList;

    /** Copies the elements to the start of dst and returns how many there are. */
    public abstract int copyIntoArray(Object[] dst);

    public abstract ReadOnlyIterator<E> createIterator();
}

// Stand-in for Guava's Multiset: a collection that may hold an element more than once.
package app.proto;

import java.util.Collection;

public interface CountingCollection<E> extends Collection<E> {
    /** Each element once. */
    Collection<E> distinctElements();
}

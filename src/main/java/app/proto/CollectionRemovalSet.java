package app.proto;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class CollectionRemovalSet<E> extends AbstractSet<E> {

    /**
     * Remove each element of a collection from this set.
     *
     * @param collection the elements to remove
     * @return {@code true} if any element was removed from this set
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        Objects.requireNonNull(collection);
        if (collection instanceof CountingCollection) {
            collection = ((CountingCollection) collection).distinctElements();
        }
        boolean changed = false;
        if (collection instanceof Set
                && collection.size() > size()) {
            Iterator<E> iterator = iterator();
            while (iterator.hasNext()) {
                if (collection.contains(iterator.next())) {
                    iterator.remove();
                    changed = true;
                }
            }
            return changed;
        }
        for (Object o : collection) {
            changed |= remove(o);
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return super.retainAll(Objects.requireNonNull(collection));
    }
}

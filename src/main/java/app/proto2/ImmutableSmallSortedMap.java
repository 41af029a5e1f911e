/*
 * Sorted map variant whose freeze step also freezes every key and wraps every value list as
 * unmodifiable. It covers both the array entries and the overflow entries before the base map is
 * frozen.
 */
package app.proto2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImmutableSmallSortedMap extends SmallSortedMap {
    public ImmutableSmallSortedMap(int i) {
        super(i);
    }

    @Override
    public final void makeImmutable() {
        if (!this.isImmutable) {
            for (int i = 0; i < size(); i++) {
                Map.Entry entry = entryAt(i);
                ((KeyType) entry.getKey()).makeImmutable();
                entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
            for (Map.Entry entry : overflowEntries()) {
                ((KeyType) entry.getKey()).makeImmutable();
                entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
        }
        super.makeImmutable();
    }
}

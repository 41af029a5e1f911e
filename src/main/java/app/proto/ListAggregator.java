package app.proto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps each key's values in an ArrayList, keys in first-added order.
 */
public final class ListAggregator<K> implements DataAggregator<K> {
    private final LinkedHashMap<K, List<Long>> lists = new LinkedHashMap<>();

    @Override
    public final void add(K key, long value) {
        List<Long> list = lists.get(key);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(key, list);
        }
        list.add(value);
    }

    @Override
    public final Set<K> keys() {
        return lists.keySet();
    }

    @Override
    public final List<Long> get(Object key) {
        List<Long> list = lists.get(key);
        // An unknown key gets an unstored empty list; adding to it changes nothing here.
        return list != null ? list : new ArrayList<>();
    }
}

package app.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class MapKeySetTest {

    private static CompactHashMap<String, Integer> map(String... keys) {
        CompactHashMap<String, Integer> map = new CompactHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            // Values are insertion indexes, so "d" maps to 3.
            map.put(keys[i], i);
        }
        return map;
    }

    @Test
    public void removeAllAndRetainAllOnTheKeySetChangeTheMap() {
        CompactHashMap<String, Integer> map = map("a", "b", "c", "d");
        Set<String> keys = map.keySet();

        // True as soon as one key is removed; the absent "x" is ignored.
        assertTrue(keys.removeAll(Arrays.asList("a", "x")));
        // The remaining keys keep their insertion order.
        assertEquals(Arrays.asList("b", "c", "d"), List.copyOf(map.keySet()));
        // A larger set is walked through the key set's own iterator.
        assertTrue(keys.removeAll(new HashSet<>(Arrays.asList("b", "x", "y", "z"))));
        assertFalse(keys.removeAll(Arrays.asList("x")));
        // Only c and d are left at this point, so this removes c.
        assertTrue(keys.retainAll(Arrays.asList("d")));
        assertEquals(Map.of("d", 3), map);
        // c was already dropped by retainAll, so removing it reports false.
        assertFalse(keys.remove("c"));
        keys.clear();
        assertTrue(map.isEmpty());
    }

    @Test
    public void entrySetAddsRemovesAndWalksTheMapInKeyOrder() {
        SortedEntryMap map = new SortedEntryMap();
        Set<Map.Entry<Comparable, Object>> entries = map.entrySet();

        assertTrue(entries.add(new AbstractMap.SimpleEntry<>(2, "two")));
        assertTrue(entries.add(new AbstractMap.SimpleEntry<>(1, "one")));
        // An equal entry that is already present is not added again.
        assertFalse(entries.add(new AbstractMap.SimpleEntry<>(1, "one")));
        // Iteration follows key order: 1 was added after 2 but comes first.
        assertEquals("[1=one, 2=two]", entries.toString());
        // Removal needs both key and value to match; key 2 alone is not enough.
        assertFalse(entries.remove(new AbstractMap.SimpleEntry<>(2, "other")));
        assertTrue(entries.remove(new AbstractMap.SimpleEntry<>(2, "two")));
        assertEquals(Map.of(1, "one"), map);
    }
}

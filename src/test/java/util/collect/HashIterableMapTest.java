package util.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class HashIterableMapTest {

    @Test
    public void anIteratorKeepsGoingAcrossRemovals() {
        HashIterableMap<String, Integer> map = new HashIterableMap<>();
        map.putIfAbsent("a", 1);
        map.putIfAbsent("b", 2);
        map.putIfAbsent("c", 3);
        map.putIfAbsent("d", 4);
        // Putting a key that is already present returns the value it holds (1) and leaves that
        // value in place.
        assertEquals(Integer.valueOf(1), map.putIfAbsent("a", 9));

        Iterator<Map.Entry<String, Integer>> iterator = map.iterator();
        assertEquals("a", iterator.next().getKey());
        // the entry due next and the last one go while the iterator is between them
        assertEquals(Integer.valueOf(2), map.removeEntry("b"));
        // The iterator goes on to "c" rather than returning the removed "b".
        assertEquals("c", iterator.next().getKey());
        map.removeEntry("d");
        // Removing "d", the last entry, leaves the iterator with nothing to return.
        assertFalse(iterator.hasNext());

        assertNull(map.findEntry("b"));
        assertEquals(2, map.size);
        assertEquals("[a=1, c=3]", map.toString());
    }
}

package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SynchronizedPoolTest {

    @Test
    public void releaseRefusesAnInstanceAlreadyPooledAndStopsAtItsSize() {
        SynchronizedPool<Object> pool = new SynchronizedPool<>();
        Object first = new Object();
        assertTrue(pool.release(first));
        try {
            // Releasing an instance that is already pooled throws instead of returning false.
            pool.release(first);
            fail("a second release of the same instance must be refused");
        } catch (IllegalStateException expected) {
            // The refused release leaves the size at 1.
            assertEquals(1, pool.size);
        }
        for (int i = 1; i < 12; i++) {
            assertTrue(pool.release(new Object()));
        }
        // Twelve instances fill the pool; a thirteenth is refused with false, not an exception.
        assertFalse(pool.release(new Object()));
        assertEquals(12, pool.size);
    }

    @Test
    public void acquireHandsOutTheLastReleasedAndForgetsIt() {
        SimplePool<String> pool = new SimplePool<>(2);
        // new String makes distinct objects, so assertSame checks identity and not equal text.
        String a = new String("a");
        String b = new String("b");
        pool.release(a);
        pool.release(b);
        assertSame(b, pool.acquire());
        // The slot it came from is cleared, so the pool holds no reference to the taken instance.
        assertNull(pool.pool[1]);
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }
}

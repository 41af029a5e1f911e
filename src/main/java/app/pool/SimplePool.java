/*
 * Fixed-capacity stack of reusable objects: release pushes onto pool[size] and acquire pops the
 * top slot, so the instance released last is handed out first.
 */
package app.pool;

public class SimplePool<T> {
    public final Object[] pool;
    public int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    /**
     * Returns null when the pool is empty, and clears the popped slot so the pool keeps no
     * reference to the instance it hands out.
     */
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    /**
     * Rejects an instance that is already pooled, compared by identity, and returns false without
     * storing the instance when every slot is full.
     */
    public boolean release(T instance) {
        // Check that the instance isn't already in the pool.
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}

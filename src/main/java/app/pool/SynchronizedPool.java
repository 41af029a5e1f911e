/*
 * Twelve-slot pool whose acquire and release each run in a synchronized block on one lock object,
 * so their stack updates do not interleave across threads.
 */
package app.pool;

public final class SynchronizedPool<T> extends SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool() {
        super(12);
    }

    @Override
    public final T acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }

    @Override
    public final boolean release(T element) {
        synchronized (this.lock) {
            return super.release(element);
        }
    }
}

/*
 * Supplies one shared TaskExecutor that forwards disk-IO work, main-thread posting and the
 * main-thread check to its DefaultTaskExecutor delegate.
 */
package h;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

/**
 * Process-wide holder of one DefaultTaskExecutor, made lazily.
 */
public final class ArchTaskExecutor extends TaskExecutor {

    static public volatile ArchTaskExecutor instance;

    public DefaultTaskExecutor delegate = new DefaultTaskExecutor();

    public ArchTaskExecutor() {
        super();
    }

    /**
     * This is double-checked locking. The volatile field lets the unsynchronized fast path see a
     * fully built instance, and the second null check inside the lock stops two threads that both
     * saw null from each creating one.
     */
    static public ArchTaskExecutor getInstance() {
        if (null != instance) {
            return instance;
        }

        synchronized (ArchTaskExecutor.class) {
            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }

    // The executor's work is done by the delegate.
    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }
}

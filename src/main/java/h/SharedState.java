package h;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

/**
 * Process-wide holder of one DefaultTaskExecutor, made lazily.
 */
public final class SharedState extends TaskExecutor {

    /**
     * volatile lets the unlocked check see an instance only after it is fully built.
     */
    static public volatile SharedState instance;

    public DefaultTaskExecutor store = new DefaultTaskExecutor();

    public SharedState() {
        super();
    }

    static public SharedState getInstance() {
        if (null != instance) {
            return instance;
        }

        // The second check inside the lock stops two threads from each making an instance.
        synchronized (SharedState.class) {
            if (instance == null) {
                instance = new SharedState();
            }
        }
        return instance;
    }

    // The executor's work is done by the store.
    @Override
    public void executeOnDiskIO(Runnable runnable) {
        store.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        store.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return store.isMainThread();
    }
}

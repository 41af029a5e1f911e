/*
 * Creates threads through the executor's default factory and records each one in the executor's
 * weak thread map, so the executor can tell its own threads from others.
 */
package mlkit.internal;

import java.util.concurrent.ThreadFactory;

/** {@link ThreadFactory} that tracks the threads it creates. */
public final class TrackingThreadFactory implements ThreadFactory {

  public TrackingThreadFactory(ManagedThreadExecutor executor) {
    this.executor = executor;
  }

  public final ManagedThreadExecutor executor;

  public final Thread newThread(Runnable runnable) {
    Thread newThread = this.executor.threadFactory.newThread(runnable);
    // Registration holds the map's lock, the same lock execute uses when it reads the map.
    synchronized (this.executor.threads) {
      this.executor.threads.put(newThread, null);
    }
    return newThread;
  }
}

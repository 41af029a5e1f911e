/*
 * Executes runnables on a thread pool whose threads are recorded in a weak map by a tracking
 * factory. Work submitted from one of those pool threads is not handed back to the pool. It runs
 * inline through a per-thread queue, so nested submissions run after the current one ends instead
 * of recursing.
 */
package mlkit.internal;

import java.util.Deque;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import threading.ExecutorBase;
import wrappers.WrappedRunnable;

public final class ManagedThreadExecutor extends ExecutorBase {
  public static final ThreadLocalDeque callerQueues = new ThreadLocalDeque();
  public final ThreadPoolExecutor pool;
  public final ThreadFactory threadFactory = Executors.defaultThreadFactory();
  /**
   * Weak keys let dead threads drop out without explicit removal; every access synchronizes on the
   * map.
   */
  public final WeakHashMap<Thread, Void> threads = new WeakHashMap<>();

  public ManagedThreadExecutor() {
    TrackingThreadFactory trackWrapper = new TrackingThreadFactory(this);
    // Core size 0 with a 60-second keep-alive lets idle threads exit; waiting tasks sit in the
    // unbounded queue.
    this.pool = new ThreadPoolExecutor(0, Runtime.getRuntime().availableProcessors(), 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), trackWrapper);
  }

  // Runs the task on the calling thread; nested calls are queued and drained by the outermost call.
  public static void runOnCallerQueue(Runnable runnable) {
    Deque<Runnable> localQueue = callerQueues.get();
    localQueue.add(runnable);
    // A size above 1 means an outer call on this thread is already draining, so the task just
    // waits in the queue.
    if (!(localQueue.size() > 1)) {
      do {
        runnable.run();
        // The finished task is removed before peeking, so the next one runs; a task that enqueues
        // two more sees both run in order after it returns.
        localQueue.removeFirst();
        runnable = localQueue.peekFirst();
      } while (runnable != null);
    }
  }

  public final void execute(Runnable runnable) {
    boolean isManaged;
    synchronized (this.threads) {
      isManaged = this.threads.containsKey(Thread.currentThread());
    }
    if (isManaged) {
      runOnCallerQueue(runnable);
    } else {
      pool.execute(new WrappedRunnable(1, runnable));
    }
  }
}

/*
 * Runs submitted runnables one at a time, each on the executor it came with. The running flag and
 * the waiter deque are guarded by the lock. enqueue dispatches at once when idle and otherwise
 * parks the task; closing a scoped lock hands the next waiter to its executor or marks the queue
 * idle. The owner reference records which thread holds the scoped lock.
 */
package mlkit.internal;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import runnables.DispatchRunnable;

public final class SerialTaskQueue {
  public boolean running;
  public final Object lock = new Object();
  public final ArrayDeque<QueuedTask> waiters = new ArrayDeque<>();
  public final AtomicReference<Thread> owner = new AtomicReference<>();

  public final void enqueue(Executor executor, Runnable runnable) {
    synchronized (lock) {
      // While a task runs, new ones wait in submission order; the flag is set before dispatch, so
      // a concurrent enqueue queues behind this one.
      if (running) {
        waiters.add(new QueuedTask(executor, runnable));
        return;
      }
      running = true;
    }
    // Dispatch happens outside the lock, so the task never runs while the lock is held.
    executor.execute(new DispatchRunnable(4, this, runnable));
  }

  // Claims the queue for the current thread; closing it starts the next waiting task.
  public final class ScopedQueueLock implements Closeable {
    public ScopedQueueLock() {
      // Claiming while another thread holds the owner slot throws, so scoped locks cannot nest or
      // overlap.
      boolean current = owner.getAndSet(Thread.currentThread()) == null;
      if (current) return;
      throw new IllegalStateException();
    }

    @Override
    public void close() {
      // The owner is cleared before the next task is dispatched, so that task can claim the lock
      // itself.
      owner.set(null);
      Executor executor;
      Runnable r;
      synchronized (SerialTaskQueue.this.lock) {
        if (SerialTaskQueue.this.waiters.isEmpty()) {
          // With no waiters the queue goes idle, and the next enqueue dispatches directly.
          SerialTaskQueue.this.running = false;
          return;
        }
        QueuedTask queuedTask = SerialTaskQueue.this.waiters.remove();
        executor = queuedTask.executor;
        r = queuedTask.task;
      }
      executor.execute(new DispatchRunnable(4, SerialTaskQueue.this, r));
    }
  }

  public static final class QueuedTask {
    public final Executor executor;
    public final Runnable task;

    public QueuedTask(Executor executor, Runnable task) {
      this.executor = executor;
      this.task = task;
    }
  }

}

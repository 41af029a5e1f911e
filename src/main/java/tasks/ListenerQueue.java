package tasks;

import java.util.ArrayDeque;

/** The listeners of one task; each one hears of the completion once, in the order added. */
public final class ListenerQueue {
  private final Object lock = new Object();
  private final ArrayDeque<CompletionListener> queue = new ArrayDeque<>();
  /**
   * True while one thread drains the queue; a flush that finds it set returns at once, leaving the
   * new listeners to that thread.
   */
  private boolean flushing;

  public final void add(CompletionListener listener) {
    synchronized (lock) {
      queue.add(listener);
    }
  }

  public final void flush(PendingTask task) {
    synchronized (lock) {
      if (flushing) {
        return;
      }
      flushing = true;
    }
    while (true) {
      CompletionListener listener;
      synchronized (lock) {
        listener = queue.poll();
        if (listener == null) {
          flushing = false;
          return;
        }
      }
      // Called outside the lock, so a listener may add a listener or flush again without deadlock;
      // this loop picks those up.
      listener.onComplete(task);
    }
  }
}

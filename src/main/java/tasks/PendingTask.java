package tasks;

/**
 * A task that completes once, with a result, an exception or a cancel; listeners added to
 * {@link #listeners} hear of it through {@link ListenerQueue#flush}.
 */
public final class PendingTask<T> {
  public final Object lock = new Object();
  public final ListenerQueue listeners = new ListenerQueue();
  /**
   * The three completing methods set it only while it is false, so a task completes at most once.
   */
  public boolean complete;
  public boolean canceled;
  public Object result;
  public Exception exception;

  /** Fails when the task was already completed. */
  public final void checkNotComplete() {
    // Reads without taking the lock; the setters call it while they hold it.
    if (complete) {
      throw new IllegalStateException("Task is already complete");
    }
  }

  public final void setResult(T value) {
    synchronized (lock) {
      checkNotComplete();
      complete = true;
      result = value;
    }
    // Listeners hear of completion outside the lock, so they can take the task's lock themselves
    // without deadlock.
    listeners.flush(this);
  }

  public final void setException(Exception e) {
    synchronized (lock) {
      checkNotComplete();
      complete = true;
      exception = e;
    }
    listeners.flush(this);
  }

  /** Completes the task as cancelled; false when it was already complete. */
  public final boolean cancel() {
    synchronized (lock) {
      if (complete) {
        // Unlike the setters, a second completion here returns false instead of throwing.
        return false;
      }
      complete = true;
      canceled = true;
    }
    listeners.flush(this);
    return true;
  }

  public final boolean isSuccessful() {
    synchronized (lock) {
      // A cancel leaves exception null, so canceled must be tested as well.
      return complete && !canceled && exception == null;
    }
  }

  /** Delivers to listeners added after completion; does nothing while the task is pending. */
  public final void flushIfComplete() {
    synchronized (lock) {
      if (!complete) {
        return;
      }
    }
    listeners.flush(this);
  }
}

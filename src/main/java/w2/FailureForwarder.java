package w2;

import java.util.concurrent.Executor;

import tasks.CompletionListener;
import tasks.OnFailureListener;
import tasks.PendingTask;

/** Hands a failed task's exception to its listener on the given executor; a cancel is no failure. */
public final class FailureForwarder<T> implements CompletionListener {
  public final Executor executor;
  public final OnFailureListener listener;

  public FailureForwarder(Executor executor, OnFailureListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void onComplete(PendingTask task) {
    Exception error;
    // Both fields are read under the task lock, so they form a consistent pair.
    synchronized (task.lock) {
      error = task.canceled ? null : task.exception;
    }
    if (error != null) {
      // The exception is captured first, so the listener gets it even when the executor runs
      // later.
      executor.execute(() -> listener.onFailure(error));
    }
  }
}

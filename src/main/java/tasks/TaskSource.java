package tasks;

import mlkit.internal.BufferWrapper;

/** Owns a task and completes it; with a token, the task is cancelled when the token is. */
public final class TaskSource<T> {
  public final PendingTask<T> task = new PendingTask<>();

  public TaskSource() {
  }

  public TaskSource(BufferWrapper token) {
    PendingTask tokenTask = (PendingTask) token.delegate;
    // Cancels this task on any completion of the token task, not only on its cancel.
    tokenTask.listeners.add(cancelled -> task.cancel());
    // Delivers at once if the token task completed before this listener was added.
    tokenTask.flushIfComplete();
  }

  public final void setResult(T value) {
    task.setResult(value);
  }

  public final void setException(Exception e) {
    task.setException(e);
  }
}

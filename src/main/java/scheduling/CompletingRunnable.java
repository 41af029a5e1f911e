package scheduling;

import calls.WrappedCallable;
import tasks.PendingTask;

/** Runs the call and completes the task with its result or exception. */
public final class CompletingRunnable implements Runnable {
  /**
   * Stored, but run() never reads it.
   */
  public final int kind;
  public final PendingTask task;
  public final WrappedCallable callable;

  public CompletingRunnable(int kind, PendingTask task, WrappedCallable callable) {
    this.kind = kind;
    this.task = task;
    this.callable = callable;
  }

  @Override
  public final void run() {
    try {
      // Either branch completes the task, so it must still be pending when this runs.
      task.setResult(callable.call());
    } catch (Exception e) {
      task.setException(e);
    }
  }
}

package calls;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import mlkit.internal.BufferWrapper;
import mlkit.internal.TaskRunner;
import tasks.PendingTask;

/** Loads the runner's model before the first call, then runs the call unless it was cancelled. */
public final class WrappedCallable implements Callable {
  public final TaskRunner runner;
  public final BufferWrapper token;
  public final Callable task;
  public final int kind;

  public WrappedCallable(TaskRunner runner, BufferWrapper token, Callable task, int kind) {
    this.runner = runner;
    this.token = token;
    this.task = task;
    this.kind = kind;
  }

  @Override
  public final Object call() throws Exception {
    // Loads once per runner; started is set only after load returns, so a load that throws is
    // tried again on the next call.
    if (!runner.started) {
      runner.load();
      runner.started = true;
    }
    if (token != null) {
      PendingTask tokenTask = (PendingTask) token.delegate;
      // Reads complete under the task's own lock; a completed token means cancelled, so the call
      // is skipped and throws.
      synchronized (tokenTask.lock) {
        if (tokenTask.complete) {
          throw new CancellationException();
        }
      }
    }
    return task.call();
  }
}

/*
 * Base for runners that queue work serially through one task queue. submit only accepts work while
 * the pin count is positive. It wraps each callable with the runner and an optional token, then
 * returns one of three tasks: one filled by a completing runnable, one already cancelled because
 * the token had completed, or one tied to a fresh cancellation source and filled by a cancellable
 * call task. Subclasses supply load and onStop.
 */
package mlkit.internal;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import calls.WrappedCallable;
import cancellation.CancellationSource;
import scheduling.CompletingRunnable;
import tasks.PendingTask;
import tasks.TaskSource;

public abstract class TaskRunner {

  /**
   * Pin count; submit only checks that it is positive.
   */
  public final AtomicInteger refCount = new AtomicInteger(0);
  public final SerialTaskQueue taskQueue = new SerialTaskQueue();
  public boolean started;

  public abstract void onStop();

  /** Loads the model; runs on the task queue before the first task after a start. */
  public abstract void load() throws x3.MlKitException;

  public final void pin() {
    refCount.incrementAndGet();
  }

  public final <T> PendingTask<T> submit(
      Executor executor,
      Callable<T> task,
      BufferWrapper cancellationToken) {
    // Submitting before any pin throws, so callers must call pin first.
    if (!(refCount.get() > 0)) {
      throw new IllegalStateException();
    }

    WrappedCallable loggingTask = new WrappedCallable(this, cancellationToken, task, 2);

    // Without a token the work can't be cancelled; the completing runnable fills the returned
    // task.
    if (cancellationToken == null) {
      PendingTask<T> outputTask = new PendingTask<>();
      Runnable runnableTask = new CompletingRunnable(2, outputTask, loggingTask);
      taskQueue.enqueue(executor, runnableTask);
      return outputTask;
    }

    // At this point we know a cancellationToken is present.
    PendingTask tokenTask = (PendingTask) cancellationToken.delegate;
    boolean tokenCancelled;
    synchronized (tokenTask.lock) {
      tokenCancelled = tokenTask.complete;
    }
    // A token that has already completed means cancelled, so nothing is queued and an
    // already-cancelled task is returned.
    if (tokenCancelled) {
      PendingTask<T> cancelledTask = new PendingTask<>();

      synchronized (cancelledTask.lock) {
        if (cancelledTask.complete) {
          return cancelledTask;
        }
        cancelledTask.complete = true;
        cancelledTask.canceled = true;
      }

      // Listeners are flushed after leaving the lock, as in the cancellable call task's success
      // path.
      cancelledTask.listeners.flush(cancelledTask);
      return cancelledTask;
    }

    CancellationSource cancellationSignal = new CancellationSource();

    // The completer receives the new signal's token; the call task cancels that signal when the
    // caller's token has completed.
    TaskSource<T> newTaskCompleter = new TaskSource<>(cancellationSignal.token);
    Runnable cancellableCallTask = new CancellableCallTask(cancellationToken, cancellationSignal, loggingTask, newTaskCompleter);
    taskQueue.enqueue(executor, cancellableCallTask);
    return newTaskCompleter.task;
  }
}

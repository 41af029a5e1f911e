/*
 * Runs a callable for a queued task and checks the token task before and after the call. A
 * completed token counts as cancellation and cancels the signal instead of publishing. Otherwise
 * the callable's result or exception goes into the completer's task, and its listeners are flushed
 * outside its lock.
 */
package mlkit.internal;

import java.util.concurrent.Callable;

import calls.WrappedCallable;
import cancellation.CancellationSource;
import tasks.PendingTask;
import tasks.TaskSource;

/**
 * A task that will run once, if it hasn't been cancelled. When it runs, if it hasn't been
 * cancelled, the callable would be invoked to get a result or exception.
 */
public final class CancellableCallTask<T> implements Runnable {
  public final BufferWrapper task;
  public final CancellationSource cancellationSignal;
  public final Callable callable;
  public final TaskSource<T> completer;

  public CancellableCallTask(BufferWrapper task,
                             CancellationSource cancellationSignal,
                             WrappedCallable callable,
                             TaskSource<T> completer) {
    this.task = task;
    this.cancellationSignal = cancellationSignal;
    this.callable = callable;
    this.completer = completer;
  }

  public void run() {
        BufferWrapper task = this.task;
        CancellationSource cancellationSignal = this.cancellationSignal;
        Callable<T> callable = this.callable;
        TaskSource<T> completer = this.completer;
        // The token's delegate is a pending task; its complete flag is read under its lock, and
        // completion for any reason counts as cancelled.
        PendingTask origTask = (PendingTask) task.delegate;
        boolean cancelled;
        synchronized (origTask.lock) {
          cancelled = origTask.complete;
        }
        if (cancelled) {
          cancellationSignal.cancel();
          return;
        }
        // The token is read again after the call because it may complete while the callable runs;
        // a late cancellation discards the result.
        try {
            Object result = callable.call();

            PendingTask origTask2 = (PendingTask) task.delegate;
            boolean cancelled2;
            synchronized (origTask2.lock) {
              cancelled2 = origTask2.complete;
            }
            if (cancelled2) {
              cancellationSignal.cancel();
            } else {
              PendingTask resultTask = completer.task;
              // Setting complete and result in one locked block keeps readers from seeing one
              // without the other.
              synchronized (resultTask.lock) {
                resultTask.checkNotComplete();
                resultTask.complete = true;
                resultTask.result = result;
              }
              // Listeners are flushed after the lock is released, so callbacks never run while it
              // is held.
              resultTask.listeners.flush(resultTask);
            }
        } catch (Exception e) {
            PendingTask origTask3 = (PendingTask) task.delegate;
            boolean cancelled3;
            synchronized (origTask3.lock) {
              cancelled3 = origTask3.complete;
            }
            if (cancelled3) {
              cancellationSignal.cancel();
            } else {
              completer.task.setException(e);
            }
        }
  }
}

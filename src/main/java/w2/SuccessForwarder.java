package w2;

import java.util.concurrent.Executor;

import tasks.CompletionListener;
import tasks.OnSuccessListener;
import tasks.PendingTask;

/** Hands a successful task's result to its listener on the given executor. */
public final class SuccessForwarder<T> implements CompletionListener {
  public final Executor executor;
  public final OnSuccessListener<? super T> listener;

  public SuccessForwarder(Executor executor, OnSuccessListener<? super T> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void onComplete(PendingTask task) {
    if (task.isSuccessful()) {
      // isSuccessful has already seen the task complete, and no completing method changes result
      // after that.
      T result = (T) task.result;
      // The listener runs on the executor, not on the thread that flushes.
      executor.execute(() -> listener.onSuccess(result));
    }
  }
}

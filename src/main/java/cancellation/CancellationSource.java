package cancellation;

import mlkit.internal.BufferWrapper;
import tasks.PendingTask;

/** Hands out one cancellation token and cancels it on request. */
public final class CancellationSource {
  public final BufferWrapper token = new BufferWrapper();

  /**
   * Completes the token's task, which WrappedCallable reads as cancelled.
   */
  public final void cancel() {
    ((PendingTask) token.delegate).cancel();
  }
}

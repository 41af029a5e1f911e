package wrappers;

import mlkit.internal.ManagedThreadExecutor;

/** Runs a pool task through its thread's caller queue, so tasks it submits run after it. */
public final class WrappedRunnable implements Runnable {
  /**
   * Stored, but run() never reads it.
   */
  public final int kind;
  public final Runnable runnable;

  public WrappedRunnable(int kind, Runnable runnable) {
    this.kind = kind;
    this.runnable = runnable;
  }

  @Override
  public final void run() {
    ManagedThreadExecutor.runOnCallerQueue(runnable);
  }
}

package tasks;

import java.util.concurrent.Callable;

import mlkit.internal.InstanceIdStore;

/** Reads the persistent ML Kit instance id. */
public final class StoreCallable implements Callable<String> {
  public final InstanceIdStore store;
  /**
   * Stored, but call() never reads it.
   */
  public final int kind;

  public StoreCallable(InstanceIdStore store, int kind) {
    this.store = store;
    this.kind = kind;
  }

  @Override
  public final String call() {
    return store.getInstanceId();
  }
}

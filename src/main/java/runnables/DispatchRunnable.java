package runnables;

import java.util.Map;
import java.util.concurrent.Callable;

import events.ComponentEvent;
import events.EventHandler;
import mlkit.internal.SerialTaskQueue;
import tasks.TaskSource;

/**
 * Kind 2 hands an event to one handler, kind 3 completes a task source with a call's outcome,
 * kind 4 runs a queued task while it holds the serial queue.
 */
public final class DispatchRunnable implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;

  public DispatchRunnable(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    switch (kind) {
      // Only the entry's key is used as the handler; its value is ignored.
      case 2:
        ((EventHandler) ((Map.Entry) first).getKey()).handle((ComponentEvent) second);
        return;
      case 3:
        TaskSource source = (TaskSource) second;
        try {
          // An Exception from the call fails the source instead of escaping run(); Errors still
          // propagate.
          source.setResult(((Callable) first).call());
        } catch (Exception e) {
          source.setException(e);
        }
        return;
      // Every kind other than 2 and 3 lands here, and first must then be the queue.
      default:
        SerialTaskQueue queue = (SerialTaskQueue) first;
        // The lock is released whether the task returns or throws.
        try (SerialTaskQueue.ScopedQueueLock held = queue.new ScopedQueueLock()) {
          ((Runnable) second).run();
        }
    }
  }
}

/*
 * Runs callables on one background handler thread and hands back a pending task that the posted
 * runnable completes later. The thread and its singleton are created under a static lock the first
 * time work is posted, so nothing starts before first use.
 */
package mlkit.internal;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import runnables.DispatchRunnable;
import tasks.PendingTask;
import tasks.TaskSource;
import threading.LooperHandler;

public final class BackgroundTasks {
  public static final Object lock = new Object();
  public static BackgroundTasks instance;
  public LooperHandler handler;

  public BackgroundTasks(Looper looper) {
    this.handler = new LooperHandler(looper);
  }

  public static BackgroundTasks getInstance() {
    synchronized (lock) {
      if (instance == null) {
        // The second argument is the Android thread priority given to the handler thread.
        HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
        handlerThread.start();
        instance = new BackgroundTasks(handlerThread.getLooper());
      }
      return instance;
    }
  }

  public static <T> PendingTask<T> submit(Callable<T> task) {
    TaskSource<T> completer = new TaskSource<T>();
    Runnable command = new DispatchRunnable(3, task, completer);
    HandlerExecutor.INSTANCE.execute(command);

    // The task is returned at once and is completed later on the handler thread.
    return completer.task;
  }

  /**
   * Executor view of the singleton: every command is posted to the shared handler's looper, so
   * commands run one at a time in posting order.
   */
  public enum HandlerExecutor implements Executor {
    INSTANCE;

    @Override
    public final void execute(Runnable command) {
      getInstance().handler.post(command);
    }
  }
}

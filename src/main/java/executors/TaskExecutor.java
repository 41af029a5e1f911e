package executors;

import java.util.concurrent.Executor;

/** The executor that ML Kit tasks run on when the caller names none. */
public final class TaskExecutor {
  public final Executor executor;

  public TaskExecutor(Executor executor) {
    // Held as given; tasks run wherever this Executor places them.
    this.executor = executor;
  }
}

package scheduling;

import java.util.List;

import delivery.DeliveryContext;

/** The stored delivery contexts and the scheduler that sends them again. */
public final class ContextScheduler {
  /**
   * Both collaborators are fixed at construction; this class only holds them.
   */
  public final Store store;
  public final Scheduler scheduler;

  public ContextScheduler(Store store, Scheduler scheduler) {
    this.store = store;
    this.scheduler = scheduler;
  }

  public interface Store {
    List<DeliveryContext> loadContexts();
  }

  public interface Scheduler {
    void schedule(DeliveryContext context, int attempt);
  }
}

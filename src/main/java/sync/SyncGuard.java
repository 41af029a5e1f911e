package sync;

public final class SyncGuard {
  /** Work that runs while the store's guard is held. */
  public interface GuardedSection {
    Object execute();
  }
}

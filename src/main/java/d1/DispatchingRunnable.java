package d1;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

import mlkit.internal.ReferenceCleaner;

/** Kind 3: the cleaner loop; runs each tracked reference's cleanup once it is enqueued. */
public final class DispatchingRunnable implements Runnable {
  public final int kind;
  public final ReferenceQueue queue;
  public final Set references;

  public DispatchingRunnable(int kind, ReferenceQueue queue, Set references) {
    this.kind = kind;
    this.queue = queue;
    this.references = references;
  }

  @Override
  public final void run() {
    // Ends when the set is empty; until then queue.remove blocks for the next enqueued reference.
    while (!references.isEmpty()) {
      try {
        ReferenceCleaner.CleanupReference ref = (ReferenceCleaner.CleanupReference) queue.remove();
        // remove returns false for an untracked or already handled reference, so each cleanup runs
        // at most once.
        if (references.remove(ref)) {
          ref.clear();
          ref.cleanup.run();
        }
      } catch (InterruptedException e) {
        // The loop goes on until no reference is left.
      }
    }
  }
}

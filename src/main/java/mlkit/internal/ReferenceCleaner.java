/*
 * Pairs a reference queue with a synchronized set of phantom references. Each reference points at
 * the cleaner itself and carries a no-op cleanup and the set it belongs to.
 */
package mlkit.internal;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ReferenceCleaner {
  public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
  /**
   * Wrapped with Collections.synchronizedSet so adds and removes from several threads don't
   * corrupt the set.
   */
  public final Set<CleanupReference> references = Collections.synchronizedSet(new HashSet<>());

  public static final class CleanupReference extends PhantomReference<Object> {
    public final Runnable cleanup;
    public final Set<CleanupReference> referenceSet;

    public CleanupReference(
        ReferenceCleaner referenceCleaner,
        ReferenceQueue<Object> referenceQueue,
        Set<CleanupReference> referenceSet) {
      // A phantom reference is placed on the queue once its referent becomes unreachable, and its
      // get always returns null.
      super(referenceCleaner, referenceQueue);
      this.cleanup = NoOpRunnable.INSTANCE;
      this.referenceSet = referenceSet;
    }
  }
}

/*
 * Creates a ReferenceCleaner, adds a CleanupReference for it to its own reference set, and starts
 * a daemon thread named "MlKitCleaner" that runs a DispatchingRunnable over the cleaner's queue
 * and references.
 */
package app.components;

import mlkit.internal.ReferenceCleaner;

import d1.DispatchingRunnable;

import components.ComponentContainer;
import components.ComponentCreator;

public final class CleanerComponentFactory implements ComponentCreator {
   public static final CleanerComponentFactory INSTANCE = new CleanerComponentFactory();

   @Override
   public final Object create(ComponentContainer container) {
      ReferenceCleaner cleaner = new ReferenceCleaner();
      ReferenceCleaner.CleanupReference subject = new ReferenceCleaner.CleanupReference(cleaner, cleaner.queue, cleaner.references);
      cleaner.references.add(subject);
      Thread thread = new Thread(new DispatchingRunnable(3, cleaner.queue, cleaner.references), "MlKitCleaner");
      // As a daemon, the thread does not keep the process's JVM alive on exit.
      thread.setDaemon(true);
      thread.start();
      return cleaner;
   }
}

package factories;

import android.content.Context;

import app.proto.MetricsReporter;
import components.ComponentCreator;
import mlkit.internal.InstanceIdStore;

/** The factories of the ML Kit common components. */
public final class ComponentFactories {
  /**
   * Each creator takes its dependencies from the container, so those types must be registered
   * there.
   */
  public static final ComponentCreator instanceIdFactory =
      container -> new InstanceIdStore(container.get(Context.class));

  /**
   * Needs Context, InstanceIdStore and ReportCallback in the container.
   */
  public static final ComponentCreator REPORTER =
      container -> new MetricsReporter(container.get(Context.class),
          container.get(InstanceIdStore.class), container.get(MetricsReporter.ReportCallback.class));
}

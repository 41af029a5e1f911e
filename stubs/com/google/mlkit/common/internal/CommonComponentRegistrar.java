// Stand-in for ML Kit common's component registrar (ML Kit's own library, which can't be had here).
package com.google.mlkit.common.internal;

import java.util.Arrays;
import java.util.List;

import app.components.CleanerComponentFactory;
import app.components.DefaultComponentFactory;
import app.proto.MetricsReporter;
import b4.DefaultComponent;
import components.ComponentCreator;
import components.ComponentSource;
import components.ComponentSpec;
import executors.TaskExecutor;
import mlkit.internal.InstanceIdStore;
import mlkit.internal.ManagedThreadExecutor;
import mlkit.internal.MlKitInternalComponent;
import mlkit.internal.ReferenceCleaner;
import providers.ProviderFactory;
import transport.StatsTransport;

/** The common ML Kit components: instance id, stats logging, thread pool and cleaner. */
public final class CommonComponentRegistrar implements ComponentSource {
  @Override
  public final List<ComponentSpec<?>> getComponents() {
    return Arrays.asList(
        InstanceIdStore.component,
        MetricsReporter.COMPONENT,
        ComponentSpec.of(new StatsTransport(), MetricsReporter.ReportCallback.class),
        spec(TaskExecutor.class, container -> new TaskExecutor(new ManagedThreadExecutor())),
        spec(ReferenceCleaner.class, CleanerComponentFactory.INSTANCE),
        spec(DefaultComponent.class, DefaultComponentFactory.INSTANCE),
        spec(MlKitInternalComponent.class, ProviderFactory.primary));
  }

  static ComponentSpec<?> spec(Class<?> type, ComponentCreator factory) {
    ComponentSpec.Builder builder = ComponentSpec.builder(type);
    builder.factory = factory;
    return builder.build();
  }
}

/*
 * Acts as both a supplier and a container-driven creator. get returns a new DefaultProvider, while
 * create looks up a ReferenceCleaner and a TaskExecutor in the container before returning a new
 * MlKitInternalComponent. Two shared instances exist, primary and secondary.
 */
package providers;

import executors.TaskExecutor;

import mlkit.internal.MlKitInternalComponent;
import mlkit.internal.ReferenceCleaner;

import inject.ComponentSupplier;

import components.ComponentContainer;
import components.ComponentCreator;

public final class ProviderFactory implements ComponentSupplier, ComponentCreator {
    public static final ProviderFactory primary = new ProviderFactory();
    public static final ProviderFactory secondary = new ProviderFactory();

    @Override
    public Object create(ComponentContainer container) {
        ReferenceCleaner referenceCleaner = container.get(ReferenceCleaner.class);
        TaskExecutor taskExecutor = container.get(TaskExecutor.class);
        return new MlKitInternalComponent();
    }

    @Override
    public Object get() {
        return new DefaultProvider();
    }
}

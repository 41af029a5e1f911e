package components;

import inject.ComponentSupplier;

/** Makes its component on the first get and hands out that one instance after. */
public final class LazyProvider implements ComponentSupplier {
  public final ComponentSpec<?> spec;
  public final ComponentContainer container;
  private volatile Object instance;

  public LazyProvider(ComponentSpec<?> spec, ComponentContainer container) {
    this.spec = spec;
    this.container = container;
  }

  @Override
  public final Object get() {
    Object value = instance;
    // volatile lets other threads see the made instance; the lock and second check make the
    // factory run only once.
    if (value == null) {
      synchronized (this) {
        value = instance;
        // A factory that returns null leaves instance null, so it is called again on every get.
        if (value == null) {
          value = spec.factory.create(container);
          instance = value;
        }
      }
    }
    return value;
  }
}

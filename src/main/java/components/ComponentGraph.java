package components;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The components of every registrar, plus the given ones and the event dispatcher, each made
 * lazily by its provider.
 */
public final class ComponentGraph implements ComponentContainer {
  public final Map<ComponentSpec<?>, LazyProvider> components = new LinkedHashMap<>();
  public final EventDispatcher eventBus = new EventDispatcher();

  public ComponentGraph(List<ComponentSource> registrars, ComponentSpec<?>[] extra) {
    // Given components go in first; get returns the first match, so they win over a registrar's of
    // the same type.
    for (ComponentSpec<?> spec : extra) {
      components.put(spec, new LazyProvider(spec, this));
    }
    // The dispatcher is registered before the registrars, so get for EventDispatcher finds this
    // one first.
    ComponentSpec<?> bus = ComponentSpec.of(eventBus, EventDispatcher.class);
    components.put(bus, new LazyProvider(bus, this));
    for (ComponentSource registrar : registrars) {
      for (ComponentSpec<?> spec : registrar.getComponents()) {
        components.put(spec, new LazyProvider(spec, this));
      }
    }
  }

  @Override
  public final <T> T get(Class<T> type) {
    for (Map.Entry<ComponentSpec<?>, LazyProvider> entry : components.entrySet()) {
      // Compares classes with ==, so a component registered under a subtype or another interface
      // is not found.
      if (entry.getKey().type == type) {
        // Makes the component now if it has not been made yet.
        return (T) entry.getValue().get();
      }
    }
    return null;
  }

  @Override
  public final <T> Set<T> setOf(Class<T> type) {
    Set<T> all = new LinkedHashSet<>();
    for (Map.Entry<ComponentSpec<?>, LazyProvider> entry : components.entrySet()) {
      if (entry.getKey().type == type) {
        all.add((T) entry.getValue().get());
      }
    }
    // Read-only; an unregistered type gives an empty set, not null.
    return Collections.unmodifiableSet(all);
  }
}

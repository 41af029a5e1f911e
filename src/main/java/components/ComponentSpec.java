package components;

import java.util.ArrayList;
import java.util.List;

/**
 * How to make one component: its type, its dependencies, its factory, and when it is made
 * (instantiation 0 on first use, 1 and 2 when the runtime starts).
 */
public final class ComponentSpec<T> {
  public final Class<T> type;
  public final List<DependencySpec> dependencies;
  public final ComponentCreator factory;
  public final int instantiation;

  public ComponentSpec(Class<T> type, List<DependencySpec> dependencies, ComponentCreator factory,
      int instantiation) {
    this.type = type;
    this.dependencies = dependencies;
    this.factory = factory;
    this.instantiation = instantiation;
  }

  /** A component that is the given value. */
  public static <T> ComponentSpec<T> of(Object value, Class<T> type) {
    // The factory ignores the container and returns the same value each time; there are no
    // dependencies.
    return new ComponentSpec<>(type, new ArrayList<>(), container -> value, 0);
  }

  public static <T> Builder builder(Class<T> type) {
    return new Builder(type);
  }

  public static final class Builder {
    public final Class type;
    public final List<DependencySpec> dependencies = new ArrayList<>();
    /**
     * Must be set before build; a null factory fails only when the component is first asked for.
     */
    public ComponentCreator factory;
    /**
     * Left at 0, the component is made on first use.
     */
    public int instantiation;

    public Builder(Class type) {
      this.type = type;
    }

    public final Builder add(DependencySpec dependency) {
      dependencies.add(dependency);
      return this;
    }

    /**
     * The spec keeps the builder's own dependency list, so adding after build changes the built
     * spec too.
     */
    public final ComponentSpec<?> build() {
      return new ComponentSpec<>(type, dependencies, factory, instantiation);
    }
  }
}

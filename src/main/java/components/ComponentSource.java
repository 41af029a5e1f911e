package components;

import java.util.List;

/** A registrar: lists the components that a library adds to the graph. */
public interface ComponentSource {
  /**
   * Each returned spec is added to the graph in list order.
   */
  List<ComponentSpec<?>> getComponents();
}

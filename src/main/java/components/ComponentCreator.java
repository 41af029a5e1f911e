package components;

public interface ComponentCreator {
  /**
   * The container lets the factory look up its own dependencies.
   */
  Object create(ComponentContainer container);
}

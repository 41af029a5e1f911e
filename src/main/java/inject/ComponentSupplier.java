package inject;

public interface ComponentSupplier {
  /**
   * Returns the component as Object; callers cast to the type they expect.
   */
  Object get();
}

package components;

import java.util.Set;

/**
 * ComponentGraph makes each component on its first lookup, not when it is registered.
 */
public interface ComponentContainer {
  /** The component registered for the type, or null when none is. */
  <T> T get(Class<T> type);

  /** Every component registered for the type. */
  <T> Set<T> setOf(Class<T> type);
}

/*
 * Generic abstract base with a no-argument constructor and no fields or methods.
 */
package mlkit.internal;

import java.util.HashMap;

public abstract class AbstractKeyedMap<K, V> {
  public AbstractKeyedMap() {
    new HashMap<>();
  }
}

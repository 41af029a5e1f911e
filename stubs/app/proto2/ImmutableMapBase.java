// Stand-in for Guava's ImmutableMap: a map that refuses changes.
package app.proto2;

import java.util.AbstractMap;

public abstract class ImmutableMapBase<K, V> extends AbstractMap<K, V> {
}

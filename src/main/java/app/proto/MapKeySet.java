/*
 * Presents the keys of a CompactHashMap as a set view, and its operations go straight to that map.
 * When map.getMap() returns a delegate Map, iteration and removal use the delegate's key set.
 * Otherwise the view uses its own EntryIterator, and remove reports whether findValue returned
 * anything other than ABSENT.
 */
package app.proto;

import java.util.Iterator;
import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class MapKeySet extends CollectionRemovalSet {
  public final CompactHashMap map;

  public MapKeySet(CompactHashMap map) {
    this.map = map;
  }

  @Override
  public final void clear() {
    map.clear();
  }

  @Override
  public final boolean contains(Object o) {
    return map.containsKey(o);
  }

  @Override
  public final Iterator iterator() {
    CompactHashMap map = this.map;
    Map delegate = map.getMap();
    return delegate != null ? delegate.keySet().iterator() : new EntryIterator(map);
  }

  @Override
  public final boolean remove(@NullableDecl Object o) {
    CompactHashMap map = this.map;
    Map delegate = map.getMap();
    if (delegate != null) {
      return delegate.keySet().remove(o);
    } else {
      return map.findValue(o) != CompactHashMap.ABSENT;
    }
  }

  @Override
  public final int size() {
    return map.size();
  }
}

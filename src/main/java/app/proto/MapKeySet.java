package app.proto;

import java.util.Iterator;
import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class MapKeySet extends CollectionRemovalSet {
  public final CameraController controller;

  public MapKeySet(CameraController controller) {
    this.controller = controller;
  }

  @Override
  public final void clear() {
    controller.clear();
  }

  @Override
  public final boolean contains(Object o) {
    return controller.containsKey(o);
  }

  @Override
  public final Iterator iterator() {
    CameraController controller = this.controller;
    Map delegate = controller.getMap();
    return delegate != null ? delegate.keySet().iterator() : new EntryIterator(controller);
  }

  @Override
  public final boolean remove(@NullableDecl Object o) {
    CameraController controller = this.controller;
    Map delegate = controller.getMap();
    if (delegate != null) {
      return delegate.keySet().remove(o);
    } else {
      return controller.findValue(o) != CameraController.ABSENT;
    }
  }

  @Override
  public final int size() {
    return controller.size();
  }
}

/*
 * Builds a component container from registrar classes named in the discovery service's manifest
 * metadata, plus the context and this runtime itself. It then eagerly creates components with
 * instantiation mode 1 or 2 and drains events queued during setup to their handlers. A registrar
 * name comes from a metadata key with a fixed prefix whose value names the registrar interface.
 * Each class is loaded reflectively and kept only if it implements the component source type.
 * getComponent looks types up in the container only while this runtime is the one in the static
 * reference.
 */
package mlkit.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;

import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import checks.Checks;
import components.ComponentGraph;
import components.ComponentSource;
import components.ComponentSpec;
import components.EventDispatcher;
import components.LazyProvider;
import events.ComponentEvent;
import runnables.DispatchRunnable;
import tasks.MainThreadExecutor;
import tasks.TaskExecutors;

public final class ComponentRuntime {

  public static final AtomicReference<ComponentRuntime> instances = new AtomicReference<>();
  public final ComponentGraph componentContainer;

  public ComponentRuntime(
      Context context
  ) {
    // Stays null when there is no package manager or no service info, or when the service isn't
    // found; any of these leads to an empty registrar list.
    BaseBundle bundle = null;
    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, MlKitComponentDiscoveryService.class), PackageManager.GET_META_DATA);
        if (serviceInfo != null) {
          bundle = serviceInfo.metaData;
        } else {
          // The missing-info case only formats a string; nothing is logged or thrown.
          Objects.toString(MlKitComponentDiscoveryService.class);
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    List registrarNames;
    if (bundle == null) {
      registrarNames = Collections.emptyList();
    } else {
      ArrayList foundNames = new ArrayList();
      for (String key : bundle.keySet()) {
        if ("com.google.firebase.components.ComponentRegistrar".equals(bundle.get(key))
            && key.startsWith("com.google.firebase.components:")) {
          // 31 is the length of the key prefix, so a key made of the prefix plus "a.B" yields the
          // class name "a.B".
          foundNames.add(key.substring(31));
        }
      }
      registrarNames = foundNames;
    }
    ArrayList registrars = new ArrayList();
    Iterator it = registrarNames.iterator();
    while (it.hasNext()) {
      String className = (String) it.next();
      try {
        Class registrarClass = Class.forName(className);
        // Classes that don't implement the component source type are skipped; the formatted
        // message is discarded.
        if (!ComponentSource.class.isAssignableFrom(registrarClass)) {
          String.format("Class %s is not an instance of %s", className, "com.google.firebase.components.ComponentRegistrar");
        } else {
          // Each registrar needs an accessible no-argument constructor; any reflective failure
          // below skips only that class and the loop goes on.
          registrars.add((ComponentSource) registrarClass.getDeclaredConstructor().newInstance());
        }
      } catch (ClassNotFoundException e) {
        String.format("Class %s is not an found.", className);
      } catch (IllegalAccessException e) {
        String.format("Could not instantiate %s.", className);
      } catch (InstantiationException e) {
        String.format("Could not instantiate %s.", className);
      } catch (NoSuchMethodException e) {
        String.format("Could not instantiate %s", className);
      } catch (InvocationTargetException e) {
        String.format("Could not instantiate %s", className);
      }
    }
    MainThreadExecutor mainExecutor = TaskExecutors.MAIN_THREAD;
    // The context and this runtime are registered as ready-made components, so registrars can
    // depend on them.
    ComponentSpec<?>[] componentsArray = {ComponentSpec.of(context, Context.class), ComponentSpec.of(this, ComponentRuntime.class)};
    this.componentContainer =
        new ComponentGraph(registrars, componentsArray);
    Iterator entries = this.componentContainer.components.entrySet().iterator();
    while (entries.hasNext()) {
      Map.Entry entry = (Map.Entry) entries.next();
      ComponentSpec key = (ComponentSpec) entry.getKey();
      LazyProvider value = (LazyProvider) entry.getValue();
      // Modes 1 and 2 are created now; components with any other mode wait until first requested.
      if (key.instantiation == 1 || key.instantiation == 2) {
        value.get();
      }
    }
    EventDispatcher eventBus = this.componentContainer.eventBus;
    Collection<ComponentEvent> collection = null;
    // The pending queue is taken and nulled in one locked step, which ends queuing so later events
    // are not held here.
    synchronized (eventBus) {
      ArrayDeque pending = eventBus.pendingEvents;
      if (pending != null) {
        eventBus.pendingEvents = null;
        collection = pending;
      }
    }
    if (collection != null) {
      for (ComponentEvent event : collection) {
        synchronized (eventBus) {
          ArrayDeque queue = eventBus.pendingEvents;
          // If a pending queue exists again at this point, the event goes back onto it instead of
          // being dispatched.
          if (queue != null) {
            queue.add(event);
            continue;
          }
        }
        Set<Map.Entry> ls;
        synchronized (eventBus) {
          // The handlers of the event's type are read under the lock, then each is run on its own
          // executor outside it.
          Map map = eventBus.handlers.get(event.type);
          if (map == null) {
            ls = Collections.emptySet();
          } else {
            ls = map.entrySet();
          }
        }
        for (Map.Entry item : ls) {
          Executor executor = (Executor) item.getValue();
          // Each handler entry is wrapped with the event so the handler runs on the executor it
          // was registered with.
          executor.execute(new DispatchRunnable(2, item, event));
        }
      }
    }
  }

  public final <T> T getComponent(Class<T> runtimeClass) {
    // Fails with the deleted message when the static reference holds another runtime or none.
    Checks.checkState("MlKitContext has been deleted", instances.get() == this);
    return this.componentContainer.get(runtimeClass);
  }
}

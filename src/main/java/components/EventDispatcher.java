package components;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import events.ComponentEvent;
import events.EventHandler;
import runnables.DispatchRunnable;

/**
 * Hands each event to the handlers of its type, each on its executor. Events published before the
 * runtime has started wait in pendingEvents; the runtime replays them and ends the buffering.
 */
public final class EventDispatcher {
  public ArrayDeque<ComponentEvent> pendingEvents = new ArrayDeque<>();
  public final Map<Class<?>, Map<EventHandler, Executor>> handlers = new HashMap<>();

  public final synchronized void subscribe(Class<?> type, Executor executor, EventHandler handler) {
    Map<EventHandler, Executor> forType = handlers.get(type);
    if (forType == null) {
      forType = new ConcurrentHashMap<>();
      handlers.put(type, forType);
    }
    forType.put(handler, executor);
  }

  public final void publish(ComponentEvent event) {
    List<Map.Entry<EventHandler, Executor>> targets;
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
      Map<EventHandler, Executor> forType = handlers.get(event.type);
      targets = forType == null ? new ArrayList<>() : new ArrayList<>(forType.entrySet());
    }
    for (Map.Entry<EventHandler, Executor> target : targets) {
      target.getValue().execute(new DispatchRunnable(2, target, event));
    }
  }
}

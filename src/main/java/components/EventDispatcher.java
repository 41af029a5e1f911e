package components;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import events.ComponentEvent;
import events.EventHandler;

/**
 * The handlers of each event type, each with the executor it runs on. Events published before the
 * runtime has started wait in pendingEvents; the runtime replays them and ends the buffering.
 */
public final class EventDispatcher {
  /**
   * Not final, so the runtime can change it once buffering ends; read the field each time rather
   * than keeping the deque.
   */
  public ArrayDeque<ComponentEvent> pendingEvents = new ArrayDeque<>();
  /**
   * Keyed by event type, then by handler, so a handler has one executor per type.
   */
  public final Map<Class<?>, Map<EventHandler, Executor>> handlers = new HashMap<>();
}

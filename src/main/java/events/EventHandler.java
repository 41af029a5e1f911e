package events;

public interface EventHandler {
  /**
   * Called once for each delivered event; the event's type says which kind it is.
   */
  void handle(ComponentEvent event);
}

package events;

/** An event of the component graph; handlers subscribe to its type. */
public final class ComponentEvent {
  public final Class<?> type;
  public final Object payload;

  public ComponentEvent(Class<?> type, Object payload) {
    this.type = type;
    this.payload = payload;
  }
}

package events;

/** An event of the component graph; handlers subscribe to its type. */
public final class ComponentEvent {
  public final Class<?> type;

  public ComponentEvent(Class<?> type) {
    // Stored as given; null is not checked.
    this.type = type;
  }
}

package checks;

public final class Checks {
  /**
   * The message comes first, before the condition.
   */
  public static void checkState(String message, boolean ok) {
    if (!ok) {
      throw new IllegalStateException(message);
    }
  }

  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException("null reference");
    }
    return value;
  }
}

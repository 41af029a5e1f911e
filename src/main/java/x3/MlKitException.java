package x3;

/** The failure of an ML Kit call. */
public final class MlKitException extends Exception {
  /**
   * Keeps only a message; no cause is attached.
   */
  public MlKitException(String message) {
    super(message);
  }
}

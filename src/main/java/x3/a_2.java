package x3;

/** The failure of an ML Kit call. */
public final class a_2 extends Exception {
  public a_2(String message) {
    super(message);
  }
}

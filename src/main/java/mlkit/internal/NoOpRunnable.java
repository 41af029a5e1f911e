/*
 * Shared runnable whose run does nothing; the reference cleaner uses it as its cleanup action.
 */
package mlkit.internal;

public final class NoOpRunnable implements Runnable {
  public static final NoOpRunnable INSTANCE = new NoOpRunnable();

  @Override
  public final void run() {}
}

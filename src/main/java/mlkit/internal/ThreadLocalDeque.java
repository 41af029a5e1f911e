/*
 * Gives each thread its own empty deque of runnables on first access.
 */
package mlkit.internal;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ThreadLocalDeque extends ThreadLocal<Deque<Runnable>> {

  @Override
  public final Deque<Runnable> initialValue() {
    return new ArrayDeque<>();
  }
}

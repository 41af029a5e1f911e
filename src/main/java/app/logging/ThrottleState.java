/*
 * Holds a last-event time guarded by lock and a fixed minimum interval of 30000 milliseconds.
 */
package app.logging;

import javax.annotation.concurrent.GuardedBy;

public final class ThrottleState {
    public final Object lock = new Object();
    @GuardedBy("lock")
    public long lastTime = Long.MIN_VALUE;
    public final long minIntervalMillis = Math.round(30000.0D);
}

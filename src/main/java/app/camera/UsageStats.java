package app.camera;

import java.util.HashMap;
import java.util.Objects;

/**
 * Lazily created singleton; getInstance has no synchronisation.
 */
public final class UsageStats {
    public static UsageStats instance = null;
    public int intervalSeconds = 60;
    public long lastUpdate = (long) 0;
    public int limit = 3;
    public HashMap counters = new HashMap();
    public long startMillis = 0;
    public long resumeMillis = 0;
    public long elapsedMillis = 0;
    public long elapsedSeconds = 0;
    public boolean enabled = false;
    public int maxValue = 100;
    public int lastState = -1;
    public int photoCount = 0;
    public int threshold = 3;
    public int shotCount = 0;
    public boolean active = false;

    public static UsageStats getInstance() {
        if (instance == null) {
            instance = new UsageStats();
        }
        return instance;
    }

    public final void pauseTimer() {
        // A zero start means the timer is not running, so a second pause adds nothing.
        if (this.startMillis != 0) {
            this.resumeMillis = System.currentTimeMillis();
            this.elapsedMillis += this.resumeMillis - this.startMillis;
            long l = this.elapsedMillis;
            this.startMillis = 0L;
            this.resumeMillis = 0L;
            long l2 = this.elapsedSeconds;
            long l3 = this.elapsedMillis;
            // Adds the whole cumulative milliseconds again on each pause, not only the latest
            // interval.
            this.elapsedSeconds = (l3 / 1000) + l2;
        }
    }

    public final int hasCount(String key) {
        // Throws if the key has never been stored, since the value is unboxed without a null
        // check.
        return this.counters == null || ((float) ((Integer) this.counters.get(key)).intValue()) <= 0.0f ? 0 : 1;
    }

    public final void incrementCounter(String key) {
        if (this.counters != null) {
            // The key must already be present; a missing one throws when unboxed.
            int intValue = ((Integer) this.counters.get(key)).intValue();
            this.counters.put(key, Integer.valueOf(intValue + 1));
            Objects.toString(this.counters.get(key));
        }
    }
}

/*
 * Process-wide usage record. getInstance creates one shared object on its first call, pauseTimer
 * folds the running interval into elapsed and whole-second totals, and a map counts feature use.
 */
package app.camera;

import java.util.HashMap;
import java.util.Objects;

public final class UsageStats {
    public static UsageStats instance = null;
    public int minAppSeconds = 60;
    public long installDate = 0;
    public int minDays = 3;
    public HashMap featureCounters = new HashMap();
    public long startTime = 0;
    public long pauseTime = 0;
    public long elapsedMillis = 0;
    public long appTime = 0;
    public boolean featureBought = false;
    public int featureUseTarget = 100;
    public int versionCode = -1;
    public int rateCount = 0;
    public int rateCancelLimit = 3;
    public int rateCancelCount = 0;
    public boolean rateDisabled = false;

    public static UsageStats getInstance() {
        if (instance == null) {
            instance = new UsageStats();
        }
        return instance;
    }

    public final void pauseTimer() {
        // A startTime of 0 means no interval is running, so a second pause does nothing.
        if (this.startTime != 0) {
            this.pauseTime = System.currentTimeMillis();
            // From 1500 ms elapsed, an 800 ms interval gives 2300; 2 minus 1 adds one second, and
            // the 300 ms left over counts toward the next interval.
            long previousElapsed = this.elapsedMillis;
            this.elapsedMillis += this.pauseTime - this.startTime;
            this.startTime = 0L;
            this.pauseTime = 0L;
            // Adds the whole seconds that this interval brings to the running total.
            this.appTime = (this.elapsedMillis / 1000 - previousElapsed / 1000) + this.appTime;
        }
    }

    public final int getFeatureScore(String key) {
        // Gives 1 once the key's counter is above zero, and 0 otherwise or when there is no map.
        return this.featureCounters == null || ((float) ((Integer) this.featureCounters.get(key)).intValue()) <= 0.0f ? 0 : 1;
    }

    public final void incrementCounter(String key) {
        if (this.featureCounters != null) {
            // The key must already have an entry, since the stored Integer is unboxed.
            int intValue = ((Integer) this.featureCounters.get(key)).intValue();
            this.featureCounters.put(key, Integer.valueOf(intValue + 1));
            Objects.toString(this.featureCounters.get(key));
        }
    }
}

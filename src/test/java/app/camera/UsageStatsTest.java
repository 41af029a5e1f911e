package app.camera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UsageStatsTest {

    @Test
    public void eachPauseAddsOnlyTheTimeSinceTheLastStart() {
        UsageStats stats = new UsageStats();
        stats.startTime = System.currentTimeMillis() - 3500;
        stats.pauseTimer();
        // 3500 ms gives 3, so appTime is kept in whole seconds.
        assertEquals(3, stats.appTime);
        stats.startTime = System.currentTimeMillis() - 2700;
        stats.pauseTimer();
        assertEquals(6, stats.appTime);
        // Pausing never adds to pauseTime.
        assertEquals(0, stats.pauseTime);
    }
}

package com.velvovik.camerameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.camera.UsageStats;
import rating.RateDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityUsageTest {

    /**
     * One day in milliseconds, used to date the install back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Starts the main screen (not for the first time) over the given saved usage stats. */
    private static ActivityController<MainActivity> start(SharedPreferences.Editor stats) throws Exception {
        // The stats are committed synchronously so they are on disk before the activity loads them
        // in onCreate.
        stats.commit();
        // A launch count of 1 makes this a later start, not the first one.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit()
                .putLong("launch_count", 1).commit();
        return MainScreen.start(new Intent());
    }

    private static SharedPreferences.Editor stats() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("stat_collector", 0).edit();
    }

    @Test
    public void backAsksForARatingOnceTheUsageScoreReachesOne() throws Exception {
        // A minute of use (0.4) and three days since install (0.5), plus one hundredth a feature use.
        for (int uses : new int[] {9, 11}) {
            // Nine uses score 0.4 + 0.5 + 0.09 = 0.99, which gives no prompt. Eleven uses score
            // 1.01, which prompts. The exact 1.0 at ten uses is not tested.
            MainActivity activity = start(stats().putLong("collector_app_time", 60)
                    .putLong("collector_install_date", System.currentTimeMillis() - 3 * DAY)
                    .putInt("feature_tryon_adshow", uses)).get();
            activity.onBackPressed();
            // The dialog field is static and is cleared on every start, so a non-null value comes
            // from this run.
            boolean asked = RateDialog.dialog != null && RateDialog.dialog.isShowing();
            assertEquals("uses " + uses, uses > 10, asked);
            // Back either asks for a rating or finishes, never both.
            assertEquals("uses " + uses, !asked, activity.isFinishing());
        }
    }

    @Test
    public void usageStatsAreLoadedOnCreateAndSavedOnPause() throws Exception {
        ActivityController<MainActivity> controller = start(stats().putLong("collector_app_time", 100)
                .putLong("collector_install_date", 1234L).putInt("feature_frame_match", 3));
        UsageStats usage = UsageStats.getInstance();
        assertEquals(100, usage.appTime);
        assertEquals(1234L, usage.installDate);
        assertEquals(3, usage.featureCounters.get("feature_frame_match"));

        // Closing the rate prompt counts a cancel, which is saved with the rest on pause.
        controller.get().navigationView.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        RateDialog.dialog.cancel();
        // A second of looper time lets the cancel handling run before the pause saves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("stat_collector", 0);
        assertEquals(1, saved.getInt("collector_rate_cancel", 0));
        // The app time, with this session's whole seconds added, is saved.
        assertEquals(usage.appTime, saved.getLong("collector_app_time", 0));
        assertTrue(usage.appTime >= 100);
        assertEquals(1234L, saved.getLong("collector_install_date", 0));
        assertEquals(3, saved.getInt("feature_frame_match", 0));
        // A counter that was never stored is saved as 0. The -1 default tells that apart from a
        // missing key.
        assertEquals(0, saved.getInt("feature_face_measure", -1));
    }
}

package analytics;

import android.util.Log;

/**
 * The app's usage log: screens, events and messages go to the Android log.
 */
public final class AppLogger {
    private static final String TAG = "AppLogger";
    private static AppLogger instance;

    /**
     * Synchronized so threads racing on first use still share a single instance.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String message) {
        // Info level under one tag, so logcat can filter on AppLogger.
        Log.i(TAG, message);
    }

    public void logEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    public void logScreen(String screen) {
        Log.i(TAG, "Screen: " + screen);
    }
}

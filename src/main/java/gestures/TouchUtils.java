package gestures;

import android.view.MotionEvent;

public final class TouchUtils {
    private TouchUtils() {
    }

    /**
     * Distance between the first two pointers, in pixels.
     */
    public static float spacing(MotionEvent event) {
        // Needs at least two pointers; with one, getX(1) fails.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}

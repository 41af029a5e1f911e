package a1;

import android.content.res.Resources;
import android.graphics.Color;

/**
 * Converts dp to pixels at the screen density (no Context needed).
 */
public final class UiUtils {
    private UiUtils() {
    }

    /**
     * Uses the system density, so it ignores any per-Context override; at density 2.0, 16 dp gives
     * 32 px.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The colour a fifth darker (HSV value times 0.8), alpha kept: a card in it stands apart from
     * an accent of the original colour.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}

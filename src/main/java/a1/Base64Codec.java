package a1;

import android.content.res.Resources;

/**
 * Converts dp to pixels at the screen density (no Context needed).
 */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

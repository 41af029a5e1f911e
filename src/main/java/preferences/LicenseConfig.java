package preferences;

import android.content.Context;

/**
 * Names and defaults of the stored licence values. The real names are hidden strings that are not
 * decoded here; keys hold distinct opaque placeholders in their place, which decodeString hands
 * back unchanged.
 */
public class LicenseConfig {

    /**
     * Sized for 101 names; each slot gets its own text, e.g. keys[7] is "#7", so no two names
     * collide.
     */
    public final String[] keys = new String[101];

    /**
     * The context is not read; every name depends only on its index.
     */
    public LicenseConfig(Context context) {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = "#" + i;
        }
    }

    /** Default of keys[0]. */
    public String defaultFirst() {
        return "0";
    }

    /** Default of keys[1]. */
    public String defaultSecond() {
        return "0";
    }

    /** Default of keys[2]. */
    public String defaultThird() {
        return "0";
    }
}

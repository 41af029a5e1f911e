/*
 * Maps face-shape names to ordered lists of string resource ids that name suggested frame styles.
 * Keys are stored in lower case, so a lookup must lower-case the name first, and a shape with no
 * entry returns null from get. It is a plain HashMap filled once in its constructor, and
 * FrameShapeTable shares a single instance of it.
 */
package app.faceshape;

import com.velvovik.faceshapemeterpro.R;

import java.util.HashMap;

public final class FrameShapeMap extends HashMap<String, int[]> {
    /**
     * Nine entries are added, and every list includes aviator. Each list is its own array, so
     * rectangle and oblong hold equal but separate arrays, and changing one does not alter the
     * other.
     */
    public FrameShapeMap() {
        // Calling toLowerCase on each literal key keeps every stored key lower case; each list
        // keeps the order in which it is written.
        put("diamond".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_round, R.string.vtplib_guihelper_frameshapes_oval, R.string.vtplib_guihelper_frameshapes_cateye, R.string.vtplib_guihelper_frameshapes_aviator});
        put("oval".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_square, R.string.vtplib_guihelper_frameshapes_rectangle, R.string.vtplib_guihelper_frameshapes_browline, R.string.vtplib_guihelper_frameshapes_wayfarer, R.string.vtplib_guihelper_frameshapes_round, R.string.vtplib_guihelper_frameshapes_oval, R.string.vtplib_guihelper_frameshapes_butterfly, R.string.vtplib_guihelper_frameshapes_aviator});
        put("round".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_square, R.string.vtplib_guihelper_frameshapes_rectangle, R.string.vtplib_guihelper_frameshapes_aviator});
        put("triangle".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_square, R.string.vtplib_guihelper_frameshapes_rectangle, R.string.vtplib_guihelper_frameshapes_browline, R.string.vtplib_guihelper_frameshapes_wayfarer, R.string.vtplib_guihelper_frameshapes_aviator});
        put("inverted triangle".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_square, R.string.vtplib_guihelper_frameshapes_round, R.string.vtplib_guihelper_frameshapes_wayfarer, R.string.vtplib_guihelper_frameshapes_aviator});
        put("heart".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_butterfly, R.string.vtplib_guihelper_frameshapes_rectangle, R.string.vtplib_guihelper_frameshapes_aviator});
        put("square".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_butterfly, R.string.vtplib_guihelper_frameshapes_browline, R.string.vtplib_guihelper_frameshapes_cateye, R.string.vtplib_guihelper_frameshapes_wayfarer, R.string.vtplib_guihelper_frameshapes_round, R.string.vtplib_guihelper_frameshapes_oval, R.string.vtplib_guihelper_frameshapes_aviator});
        put("rectangle".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_browline, R.string.vtplib_guihelper_frameshapes_wayfarer, R.string.vtplib_guihelper_frameshapes_round, R.string.vtplib_guihelper_frameshapes_oval, R.string.vtplib_guihelper_frameshapes_aviator});
        put("oblong".toLowerCase(), new int[]{R.string.vtplib_guihelper_frameshapes_browline, R.string.vtplib_guihelper_frameshapes_wayfarer, R.string.vtplib_guihelper_frameshapes_round, R.string.vtplib_guihelper_frameshapes_oval, R.string.vtplib_guihelper_frameshapes_aviator});
    }
}

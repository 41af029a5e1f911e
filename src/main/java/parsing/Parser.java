package parsing;

import android.content.res.XmlResourceParser;
import android.graphics.PointF;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads values out of a compiled vector drawable's XML.
 */
public final class Parser {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Matches only line command letters and numbers; commas and spaces fall between matches.
     */
    private static final Pattern TOKEN =
            Pattern.compile("[MmLlHhVvZz]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    private Parser() {
    }

    /**
     * Gives the android: attribute of the first tag, from the current one on, with that tag
     * name and, unless name is empty, that android:name; null past the end of the document.
     * The parser stays on that tag, so tags are read in document order.
     */
    public static String readAttribute(XmlResourceParser parser, String tag, String name, String attribute)
            throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())
                    && (name.isEmpty() || name.equals(parser.getAttributeValue(ANDROID, "name")))) {
                return parser.getAttributeValue(ANDROID, attribute);
            }
            // Advances only on a miss, so a repeated call from a matched tag returns that same
            // tag.
            event = parser.next();
        }
        return null;
    }

    /**
     * The vertices of path data made of line commands (M, L, H, V, Z, absolute or relative), in
     * path units.
     */
    public static ArrayList<PointF> parsePathData(String pathData) {
        ArrayList<PointF> vertices = new ArrayList<>();
        Matcher tokens = TOKEN.matcher(pathData);
        // Numbers before any command are read as a moveto.
        char command = 'M';
        float[] args = new float[2];
        // How many numbers of the current pair args holds; reset after each vertex.
        int count = 0;
        float x = 0, y = 0, startX = 0, startY = 0;
        while (tokens.find()) {
            char first = tokens.group().charAt(0);
            if (Character.isLetter(first)) {
                command = first;
                count = 0;
                // Closepath returns to the subpath start without adding a vertex.
                if (first == 'Z' || first == 'z') {
                    x = startX;
                    y = startY;
                }
                continue;
            }
            args[count++] = Float.parseFloat(tokens.group());
            boolean relative = Character.isLowerCase(command);
            char kind = Character.toUpperCase(command);
            if (kind == 'H') {
                // H and V take one number each and make a vertex at once.
                x = args[0] + (relative ? x : 0);
            } else if (kind == 'V') {
                y = args[0] + (relative ? y : 0);
            } else if (count < 2) {
                // First number of a pair; wait for the second.
                continue;
            } else {
                x = args[0] + (relative ? x : 0);
                y = args[1] + (relative ? y : 0);
            }
            // Numbers after a command repeat it: "L1 2 3 4" gives (1,2) and (3,4).
            count = 0;
            if (kind == 'M') {
                // A moveto starts a subpath; further pairs after it are linetos.
                startX = x;
                startY = y;
                // "m1 1 2 2" gives (1,1) and then (3,3).
                command = relative ? 'l' : 'L';
            }
            vertices.add(new PointF(x, y));
        }
        return vertices;
    }
}

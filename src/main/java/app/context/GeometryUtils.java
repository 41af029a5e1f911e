package app.context;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;

import app.tutorial.TutorialStep;

import java.util.ArrayList;

/**
 * Plane geometry on points in any one unit, and the tutorial steps shared by every screen.
 */
public final class GeometryUtils {
    /**
     * The steps the tutorial overlay walks through; loadTutorial refills it.
     */
    public static final ArrayList<TutorialStep> steps = new ArrayList<>();

    private GeometryUtils() {
    }

    public static float distance(PointF a, PointF b) {
        // hypot avoids overflow and underflow in the squared differences; e.g. (0,0) to (3,4)
        // gives 5.
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    public static PointF midpoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2.0f, (a.y + b.y) / 2.0f);
    }

    /**
     * Direction of the line from a to b, in radians; with y pointing down a positive angle turns
     * clockwise on screen.
     */
    public static double angle(PointF a, PointF b) {
        return Math.atan2(b.y - a.y, b.x - a.x);
    }

    /**
     * Unsigned angle between the vectors a to b and c to d, in radians from 0 to pi.
     */
    public static double angleBetween(PointF a, PointF b, PointF c, PointF d) {
        // Wraps the difference back into 0..pi: directions of 170° and -170° differ by 340°,
        // reported as 20°.
        double diff = Math.abs(angle(a, b) - angle(c, d));
        return diff > Math.PI ? 2 * Math.PI - diff : diff;
    }

    public static boolean isInRange(float value, float max) {
        // Both ends inclusive; a negative max admits nothing.
        return value >= 0 && value <= max;
    }

    /**
     * Sum of value times weight over the entries both hold.
     */
    public static double weightedSum(ArrayList<Double> values, double[] weights) {
        double sum = 0;
        // Extra entries on either side are ignored; an empty list or array gives 0.
        for (int i = 0; i < Math.min(values.size(), weights.length); i++) {
            sum += values.get(i) * weights[i];
        }
        return sum;
    }

    /**
     * 0 at zeroAt, 1 at oneAt, linear between and clamped outside; the bounds may run either way.
     */
    public static double rangeScore(double value, double zeroAt, double oneAt) {
        // E.g. value 15 scores 0.5 between 10 and 20 in either order; 5 with zeroAt 10 and oneAt
        // 20 scores 0.
        double score = (value - zeroAt) / (oneAt - zeroAt);
        return Math.min(Math.max(score, 0.0), 1.0);
    }

    /**
     * Replaces the steps with one per entry of the three arrays: the view to show (an id, or
     * -1 for none), the drawable or layout shown with it (or -1), and its text.
     */
    public static void loadTutorial(Context context, int idsArray, int resArray, int textArray) {
        // Cleared first, so a second load replaces the steps rather than appending to them.
        steps.clear();
        Resources resources = context.getResources();
        TypedArray ids = resources.obtainTypedArray(idsArray);
        TypedArray res = resources.obtainTypedArray(resArray);
        CharSequence[] texts = resources.getTextArray(textArray);
        // The text array sets the step count; the other two are read at the same indexes.
        for (int i = 0; i < texts.length; i++) {
            steps.add(new TutorialStep(ids.getResourceId(i, -1), res.getResourceId(i, -1), texts[i]));
        }
        // TypedArrays are pooled; recycle each once done and do not read it afterwards.
        ids.recycle();
        res.recycle();
    }
}

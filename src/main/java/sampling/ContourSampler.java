package sampling;

import android.graphics.PointF;

import app.drawing.PointFrame;

import java.util.ArrayList;

/**
 * Samples the closed outline the face overlay draws: one cubic curve from each even point to the
 * next, both controls on the odd point between them, in pixels.
 */
public final class ContourSampler {
    public static final int SAMPLES_PER_CURVE = 6;

    private ContourSampler() {
    }

    /**
     * Starts at point 0 and runs through the points in order; each curve gives
     * SAMPLES_PER_CURVE samples, its start included and its end left to the next curve. The 12
     * outline points give 36 samples, sample 6k being point 2k.
     */
    public static ArrayList<PointF> sample(PointFrame frame) {
        ArrayList<PointF> samples = new ArrayList<>();
        int count = frame.points.size();
        // With an odd count the last point is never used; with fewer than two points the list
        // stays empty.
        for (int i = 0; i + 1 < count; i += 2) {
            PointF start = frame.getPixelPoint(i);
            PointF control = frame.getPixelPoint(i + 1);
            // Wraps to point 0, so the last curve closes the outline.
            PointF end = frame.getPixelPoint((i + 2) % count);
            for (int j = 0; j < SAMPLES_PER_CURVE; j++) {
                // t runs 0, 1/6 … 5/6; t = 1 would repeat the next curve's start.
                float t = j / (float) SAMPLES_PER_CURVE;
                float u = 1 - t;
                // Bezier weights with both controls on one point: u^3, 3u^2t + 3ut^2, t^3.
                float a = u * u * u;
                // Both middle weights added: 3u^2t + 3ut^2 = 3ut(u + t) = 3ut. At t = 0.5: a = b =
                // 0.125 and c = 0.75, which sum to 1.
                float c = 3 * u * t;
                float b = t * t * t;
                samples.add(new PointF(a * start.x + c * control.x + b * end.x,
                        a * start.y + c * control.y + b * end.y));
            }
        }
        return samples;
    }
}

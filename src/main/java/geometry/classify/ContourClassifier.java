/*
 * Classifies a contour by pairing each resampled point, from index 10 up to the middle, with its
 * mirror from the end. The first pass scores the angle each point makes toward a fixed near-end
 * sample and the center. It averages each pair and weights the results, and a high enough total
 * gives 1. Otherwise a weighted sum of the center angles between mirrored points chooses 3 or 2.
 * Each call overwrites the contour and center fields.
 */
package geometry.classify;

import android.graphics.PointF;

import app.context.GeometryUtils;

import app.drawing.PointFrame;

import sampling.ContourSampler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/** 
 * classify contours using geometric properties
 */
public final class ContourClassifier {
    /**
     * Set by each classify call; the center, taken from contour point 6, is the vertex of every
     * center angle below.
     */
    public PointFrame contour;
    public PointF center;
    /**
     * Both weight tables hold eight values that sum to 1.
     */
    public final double weights[] = { 0.05, 0.1, 0.17, 0.18, 0.18, 0.17, 0.1, 0.05 };
    public final double wantedCenterAngles[] = { 0.0, .01, .02, .05, .24, .24, .24, .20 };

    /** 
     * classifies contour by the angles of its samples seen from its center
     * @param contour contour to classify
     * @return 0 when there are too few samples, otherwise 1, 2 or 3
     */
    public final int classify(final PointFrame contour) {
        this.contour = contour;

        int pointCount = this.contour.points.size();
        center = this.contour.getPixelPoint(6);
        PointF upperEdge = this.contour.getPixelPoint(2);
        PointF bottomEdge = this.contour.getPixelPoint(pointCount - 2);

        ArrayList<PointF> samples = ContourSampler.sample(this.contour);
        ArrayList<Double> dotLengths = new ArrayList<>();
        ArrayList<Double> angles = new ArrayList<>();
        // (180 - degrees) / 180 maps 0 degrees to 1 and 180 degrees to 0, so 45 degrees gives
        // 0.75.
        double doubleReference = 180d;
        
        int sampleCount = samples.size();
        int halfCount = sampleCount / 2;

        PointF firstPoint = samples.get(9);
        PointF lastPoint = samples.get(sampleCount - 9);

        // With 40 samples, halfCount is 20 and i runs from 10 to 19, pairing samples 10..19 with
        // 30..21.
        for (int i = 10; i <= halfCount - 1; i++) {
            PointF a = samples.get(i), b = samples.get(sampleCount - i);
            angles.add((doubleReference - Math.toDegrees(
                    GeometryUtils.angleBetween(a, firstPoint, a, center))) / 180d);
            Objects.toString(angles.get(angles.size() - 1));

            dotLengths.add((doubleReference - Math.toDegrees(
                    GeometryUtils.angleBetween(b, lastPoint, b, center))) / 180d);
            Objects.toString(dotLengths.get(dotLengths.size() - 1));
        }
        for (int i = 0; i < Math.min(angles.size(), dotLengths.size()); i++) {
            angles.set(i, (dotLengths.get(i) + angles.get(i)) * 0.5d);
            Objects.toString(angles.get(i));
        }
        // The list stays empty below 22 samples, since the loop needs halfCount - 1 >= 10.
        if (angles.size() == 0) {
            return 0;
        }
        Collections.max(angles).doubleValue();
        for (Double angle : angles) {
            angle.doubleValue();
        }
        angles.size();

        double scaledProduct = GeometryUtils.weightedSum(angles, weights);
        samples = ContourSampler.sample(contour);
        ArrayList<Double> dots = new ArrayList<>();
        int maxSample = samples.size();

        for (int i = 10; i <= maxSample / 2 - 1; i++) {
            PointF a = samples.get(i);
            PointF b = samples.get(maxSample - i);
            dots.add(Math.toDegrees(GeometryUtils.angleBetween(center, a, center, b)));
            Objects.toString(dots.get(dots.size() - 1));
        }
        double topAngle = GeometryUtils.weightedSum(dots, wantedCenterAngles);

        // A scaledProduct of 0.3 gives 1; 0.2 gives 3 when topAngle is 120 and 2 when it is 130.
        return scaledProduct > 0.24f ? 1 : topAngle < 127 ? 3 : 2;
    }
}

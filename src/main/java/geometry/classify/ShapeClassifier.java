/*
 * Scores the shape formed by a contour's start point, its two following points and its two
 * trailing points, and reduces it to class 2 or 1: an angle score, an inner-angle score and a
 * width score are averaged, then scaled by a vertical-offset score.
 */
package geometry.classify;

import android.graphics.PointF;

import app.context.GeometryUtils;

import app.drawing.PointFrame;

public final class ShapeClassifier {
    public PointFrame contour;
    public PointF startPoint, secondPoint, tailPoint, thirdPoint, penultimatePoint;

    /**
     * returns 2 when the averaged angle and distance scores, weighted by the vertical score,
     * stay below 0.8, otherwise 1
     */
    public final int classify(final PointFrame contour) {
        this.contour = contour;

        int pointCount = contour.points.size();
        startPoint = this.contour.getPixelPoint(0);
        secondPoint = this.contour.getPixelPoint(1);
        tailPoint = this.contour.getPixelPoint(pointCount - 1);
        thirdPoint = this.contour.getPixelPoint(2);
        penultimatePoint = this.contour.getPixelPoint(pointCount - 2);

        // Both angles open toward the start point, and the radians are converted to degrees only
        // after averaging.
        double ura = (GeometryUtils.angleBetween(secondPoint, startPoint, secondPoint, thirdPoint) + 
                GeometryUtils.angleBetween(tailPoint, startPoint, tailPoint, penultimatePoint)) / 2d;
        ura = GeometryUtils.rangeScore(Math.toDegrees(ura), 128, 102);

        double usa = (GeometryUtils.angleBetween(thirdPoint, secondPoint, thirdPoint, penultimatePoint) + 
                GeometryUtils.angleBetween(penultimatePoint, tailPoint, penultimatePoint, thirdPoint)) / 2d;
        usa = GeometryUtils.rangeScore(Math.toDegrees(usa), 60, 82);

        float narrowCircleWidth = GeometryUtils.distance(thirdPoint, penultimatePoint);
        // The outer gap is scored against 70% and 95% of the inner width, e.g. 70 and 95 for a
        // width of 100.
        double fu = GeometryUtils.rangeScore(GeometryUtils.distance(secondPoint, tailPoint),
                            narrowCircleWidth * 0.7f, narrowCircleWidth * 0.95f);

        float r1 = (secondPoint.y + tailPoint.y) / 2f, r2 = (thirdPoint.y + penultimatePoint.y) / 2f;
        float width = Math.abs(startPoint.y - r2);
        // Compares the vertical gap between the outer and inner pair midpoints with half and 55%
        // of the height from the start point to the inner midpoint.
        double ku = GeometryUtils.rangeScore(Math.abs(r1 - r2), width * 0.5f, width * 0.55f);

        double values[] = { ura, usa, fu };
        double result = 0.0d;

        for (int i = 0; i < values.length; i++) {
            result += values[i];
        }
        // Scores of 0.9, 0.9 and 0.6 average 0.8; with ku at 0.9 this gives 0.72, which is below
        // 0.8, so the result is 2.
        return result / values.length * ku < 0.8f ? 2 : 1;
    }
}

/*
 * Draws and edits a face outline held in normalized coordinates; after reset it has twelve points,
 * with every even index a landmark and each odd point lying between two landmarks. reset fills the
 * points from outlinePoints. drawAll maps each point through the optional MatrixView and draws
 * landmark rings with neighbour lines, three cross lines, and six labelled cubic curves joining
 * consecutive landmarks. setPoint moves a landmark together with its two neighbours so each
 * curve's control point follows it, and restoreSelection keeps the selection only on landmarks.
 */
package app.faceshape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.ArrayList;

import a1.UiUtils;

import app.drawing.LabelStyle;
import app.drawing.PointDrawer;
import app.drawing.PointFrame;

import measure.overlay.OverlayUtils;
import measure.overlay.PointPaints;

import projection.MatrixView;

public final class FaceShapeOverlay extends PointDrawer {
    /**
     * Default outline in fractions of the image size, running from the top centre (0.5, 0.25) down
     * the right side to the bottom centre and back up the left side. reset copies each entry, so
     * later edits to the points never change this table.
     */
    public static final PointF[] outlinePoints = {new PointF(0.5f, 0.25f), new PointF(0.7f, 0.3f), new PointF(0.75f, 0.45f), new PointF(0.74f, 0.55f), new PointF(0.73f, 0.65f), new PointF(0.61f, 0.75f), new PointF(0.5f, 0.75f), new PointF(0.38f, 0.75f), new PointF(0.27f, 0.65f), new PointF(0.26f, 0.55f), new PointF(0.25f, 0.45f), new PointF(0.3f, 0.3f)};
    /**
     * Landmark positions as point indices, all even, so landmark k has its odd neighbours at
     * landmarkIndices[k] - 1 and + 1, with landmark 0's previous neighbour wrapping to 11. Several
     * methods take a landmark number k from 0 to 5 and map it through this array.
     */
    public final int[] landmarkIndices = {0, 2, 4, 6, 8, 10};
    public int highlightColor = Color.YELLOW;

    public FaceShapeOverlay() {
        this.drawer = new PointPaints(Paint.Style.STROKE, -11890462);
        // The two labels pair landmark 5 with 1 (points 10 and 2) and landmark 4 with 2 (points 8
        // and 4), the same pairs that drawAll joins with its two horizontal cross lines.
        this.labels.add(new LabelStyle(this.landmarkIndices[5], this.landmarkIndices[1], "near eyes", 1));
        this.labels.add(new LabelStyle(this.landmarkIndices[4], this.landmarkIndices[2], "under lips", 2));
    }

    /**
     * Linear scan of the six indices; it returns false for any negative or out-of-range index.
     */
    public final boolean isLandmark(int index) {
        for (int landmarkIndex : this.landmarkIndices) {
            if (landmarkIndex == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void drawAll(Canvas canvas, MatrixView matrixView) {
        Paint pointPaint = this.drawer.getPointPaint();
        Paint neighbourLinePaint = new Paint();
        neighbourLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        neighbourLinePaint.setStrokeWidth(UiUtils.dpToPx(0.7f));
        neighbourLinePaint.setColor(Color.BLACK);
        neighbourLinePaint.setAntiAlias(true);
        neighbourLinePaint.setAlpha(150);
        Paint crossLinePaint = new Paint();
        crossLinePaint.setStyle(Paint.Style.STROKE);
        crossLinePaint.setStrokeWidth(UiUtils.dpToPx(1.0f));
        crossLinePaint.setColor(Color.WHITE);
        crossLinePaint.setAntiAlias(true);
        crossLinePaint.setAlpha(100);
        Paint curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(UiUtils.dpToPx(2.5f));
        curvePaint.setColor(Color.WHITE);
        curvePaint.setAntiAlias(true);
        curvePaint.setAlpha(200);
        Paint haloPaint = new Paint();
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setStrokeWidth(UiUtils.dpToPx(3.0f));
        haloPaint.setColor(Color.DKGRAY);
        haloPaint.setAntiAlias(true);
        haloPaint.setAlpha(30);
        Paint labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(UiUtils.dpToPx(12.0f));
        labelPaint.setFakeBoldText(true);
        labelPaint.setShadowLayer(3.0f, 2.0f, 2.0f, Color.BLACK);
        labelPaint.setAlpha(200);
        // Each point is drawn in one of two styles: a landmark gets a 12 dp ring with a dot and
        // lines to both neighbours, and any other point gets a faint 10 dp halo under a 9 dp
        // circle.
        for (int i = 0; i < this.points.size(); i++) {
            PointF pixelPoint = getPixelPoint(i);
            if (isLandmark(i)) {
                Paint landmarkPaint = new Paint();
                landmarkPaint.setColor(this.highlightColor);
                landmarkPaint.setStrokeWidth(UiUtils.dpToPx(this.drawer.strokeWidth));
                landmarkPaint.setStyle(this.drawer.style);
                landmarkPaint.setAntiAlias(true);
                // Without a MatrixView the pixel point is drawn as it is; the OverlayUtils helpers
                // are given the unmapped point together with the view.
                PointF screenPoint = matrixView != null ? matrixView.toScreenPoint(pixelPoint) : pixelPoint;
                canvas.drawCircle(screenPoint.x, screenPoint.y, UiUtils.dpToPx(12.0f), landmarkPaint);
                OverlayUtils.drawDot(canvas, screenPoint, 6.0f);
                // i + 1 stays in range because landmarks are even indices up to 10 in the
                // twelve-point outline.
                OverlayUtils.drawLine(canvas, pixelPoint, getPixelPoint(i + 1), matrixView, neighbourLinePaint);
                // Landmark 0 has no point before it, so its previous neighbour wraps to the last
                // point, which closes the outline.
                int previous = i - 1;
                if (previous < 0) {
                    previous = this.points.size() - 1;
                }
                OverlayUtils.drawLine(canvas, pixelPoint, getPixelPoint(previous), matrixView, neighbourLinePaint);
            } else {
                PointF mappedPoint = matrixView != null ? matrixView.toScreenPoint(pixelPoint) : pixelPoint;
                haloPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawCircle(mappedPoint.x, mappedPoint.y, UiUtils.dpToPx(10.0f), haloPaint);
                OverlayUtils.drawPointCircle(canvas, pixelPoint, 9.0f, matrixView, pointPaint);
            }
        }
        PointF landmark0 = getLandmark(0);
        PointF landmark1 = getLandmark(1);
        PointF landmark3 = getLandmark(3);
        PointF landmark5 = getLandmark(5);
        PointF landmark2 = getLandmark(2);
        PointF landmark4 = getLandmark(4);
        // Landmark 0 to 3 is the vertical centre line (points 0 and 6, both at x = 0.5 by
        // default); landmarks 1 to 5 and 2 to 4 are the two horizontal widths.
        OverlayUtils.drawLine(canvas, landmark0, landmark3, matrixView, crossLinePaint);
        OverlayUtils.drawLine(canvas, landmark1, landmark5, matrixView, crossLinePaint);
        OverlayUtils.drawLine(canvas, landmark2, landmark4, matrixView, crossLinePaint);
        int curve = 0;
        while (true) {
            if (curve < this.landmarkIndices.length) {
                // Curve k runs from landmark k to the next one; the last curve wraps from landmark
                // 5 back to landmark 0 to close the shape.
                int next = curve < this.landmarkIndices.length - 1 ? curve + 1 : 0;
                PointF start = getLandmark(curve);
                PointF end = getLandmark(next);
                // Both control points are the odd point between the two landmarks, so each curve
                // bends toward that in-between point; for curve 5 this is point 11.
                PointF control1 = getPixelPoint(this.landmarkIndices[curve] + 1);
                PointF control2 = getPixelPoint(this.landmarkIndices[curve] + 1);
                PointF screenStart = matrixView != null ? matrixView.toScreenPoint(start) : start;
                PointF screenEnd = matrixView != null ? matrixView.toScreenPoint(end) : end;
                PointF screenControl1 = matrixView != null ? matrixView.toScreenPoint(control1) : control1;
                PointF screenControl2 = matrixView != null ? matrixView.toScreenPoint(control2) : control2;
                Path path = new Path();
                path.moveTo(screenStart.x, screenStart.y);
                path.cubicTo(screenControl1.x, screenControl1.y, screenControl2.x, screenControl2.y, screenEnd.x, screenEnd.y);
                canvas.drawPath(path, curvePaint);
                // Labels pair up symmetrically: curves 0 and 5 meet at the top landmark, 1 and 4
                // run down the sides, and 2 and 3 meet at the bottom landmark.
                String label = curve != 0 && curve != 5 ? curve != 1 && curve != 4 ? "chin" : "cheek & jaw" : "hair line";
                float labelWidth = labelPaint.measureText(label) + UiUtils.dpToPx(4.0f);
                // The text is centred along the curve and lifted 4 dp off it. For a 300 px curve
                // and an 80 px padded label, the text starts at 150 - 40 = 110 px.
                canvas.drawTextOnPath(label, path, new PathMeasure(path, false).getLength() / 2.0f - labelWidth / 2.0f, -UiUtils.dpToPx(4.0f), labelPaint);
                curve++;
            } else {
                return;
            }
        }
    }

    @Override
    public final void drawSelected(Canvas canvas, MatrixView matrixView) {
        // Nothing is drawn while the overlay is hidden or has no valid selection; the radius
        // matches the 12 or 9 that drawAll uses for that point.
        if (this.visible) {
            if (isSelectedValid()) {
                PointF pixelPoint = getPixelPoint(this.selectedIndex);
                float radius = 12.0f;
                if (!isLandmark(this.selectedIndex)) {
                    radius = 9.0f;
                }
                OverlayUtils.drawPointCircle(canvas, pixelPoint, radius, matrixView, this.drawer.getSelectedPaint());
            }
        }
    }

    /**
     * Returns landmark k's point through getPoint, or null when k is outside 0..5; getLandmark
     * below does the same through getPixelPoint.
     */
    public final PointF findLandmark(int i) {
        if (i < 0 || i >= this.landmarkIndices.length) {
            return null;
        }
        return getPoint(this.landmarkIndices[i]);
    }

    public final PointF getLandmark(int i) {
        if (i < 0 || i >= this.landmarkIndices.length) {
            return null;
        }
        return getPixelPoint(this.landmarkIndices[i]);
    }

    @Override
    public final void reset() {
        // Replaces the list rather than clearing it, then fills it with fresh copies of
        // outlinePoints.
        this.points = new ArrayList<>();
        for (PointF point : outlinePoints) {
            this.points.add(new PointF(point.x, point.y));
        }
    }

    @Override
    public final void restoreSelection() {
        // The selection is kept only when keepSelection is set and the selected point is a
        // landmark.
        this.selectionKept = this.keepSelection;
        this.selectionKept = isLandmark(this.selectedIndex) && this.selectionKept;
    }

    @Override
    public final void setPoint(int i, PointF pointF) {
        // The later division by width and height needs both to be positive; when either is not,
        // the move is dropped, just as it is for an invalid index.
        if (this.size.width <= 0 || this.size.height <= 0 || !isValidIndex(i)) {
            return;
        }
        if (!isLandmark(i)) {
            super.setPoint(i, pointF);
            return;
        }
        // A landmark moves together with its two neighbouring points
        PointF pixelPoint = getPixelPoint(i);
        // The offset is measured in pixels from the landmark's current pixel position, then
        // divided by the size below to give the shift in stored units. For example, dragging 10 px
        // on a 1000 px wide image adds 0.01 to x.
        float dx = pointF.x - pixelPoint.x;
        float dy = pointF.y - pixelPoint.y;
        int previous = i - 1;
        // The group is the landmark, its next point and its previous point; for index 0 the
        // previous point wraps to the last one.
        int[] moved = {i, i + 1, previous < 0 ? this.points.size() - 1 : previous};
        // The first pass only checks: if any of the three points would leave the normalized range,
        // the whole move is dropped, so a landmark never separates from its neighbours.
        for (int k = 0; k < 3; k++) {
            PointF point = this.points.get(moved[k]);
            float x = dx / this.size.width + point.x;
            float y = dy / this.size.height + point.y;
            if (!PointFrame.isNormalized(x, y)) {
                return;
            }
        }
        // The second pass applies the same shift to all three points.
        for (int k = 0; k < 3; k++) {
            PointF point = this.points.get(moved[k]);
            point.set(dx / this.size.width + point.x, dy / this.size.height + point.y);
        }
    }
}

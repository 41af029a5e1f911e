/*
 * Keeps a glasses frame fitted to an image through four draggable points inherited from the
 * superclass plus two extra handle points that anchor the frame's drawables. setFrame seeds all of
 * them by mapping the frame's own points, its pupils and its image corners with one similarity
 * transform onto fixed default positions. setPoint then reshapes the layout: dragging point 0 or 1
 * scales and rotates points 2 and 3 and the handles, while dragging point 3 only stretches them
 * across the axis from point 0 to point 1. drawAll renders the drawables between the handles,
 * rotated to that axis, and then the handle markers; setFrame must run before setPoint or drawAll.
 */
package app.faceshape.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

import a1.UiUtils;
import app.context.GeometryUtils;
import app.drawing.PointDrawer;
import measure.overlay.OverlayUtils;
import measure.overlay.PointPaints;
import projection.MatrixView;

public final class FrameHandles extends PointDrawer {

    public int baseColor = Color.parseColor("#ff00ddff");
    public int handleColor = Color.parseColor("#ff00ddff");
    public ShapePointsModel frame = null;
    public PointF[] handlePoints = new PointF[2]; //not included in the superclass's points, drawn and mapped separately
    /**
     * Normalized positions, 30% and 70% across at 60% height, onto which setFrame places the
     * frame's two pupils.
     */
    public PointF[] defaultHandles = new PointF[]{new PointF(0.3f,0.6f), new PointF(0.7f,0.6f)};
    public boolean handlesVisible = true;

    public FrameHandles() {
        super();
        drawer = new PointPaints(Paint.Style.STROKE, baseColor);
        pointRadius = 10f;
    }

    /**
     * Builds the transform that carries s1 onto d1 and lines s2 up with d2. It translates by d1 -
     * s1, scales about d1 by the ratio of the two distances, then rotates about d1 by the
     * difference of the two angles. Example: s1=(0,0), s2=(10,0), d1=(5,5), d2=(5,25) gives scale
     * 2, so s2 goes to (15,5), then (25,5), then is turned 90 degrees onto d2. If s1 and s2
     * coincide, the scale divides by zero.
     */
    public static Matrix similarityMatrix(PointF s1, PointF s2, PointF d1, PointF d2) {
        PointF t = new PointF(d1.x, d1.y);
        float scale = GeometryUtils.distance(d1, d2) / GeometryUtils.distance(s1, s2);
        PointF offset = new PointF(t.x - s1.x, t.y - s1.y);
        float destinationAngle = (float) Math.toDegrees(GeometryUtils.angle(t, d2));
        float sourceAngle = (float) Math.toDegrees(GeometryUtils.angle(s1, s2));
        float rotation = destinationAngle - sourceAngle;

        Matrix matrix = new Matrix();
        matrix.setTranslate(offset.x, offset.y);
        matrix.postScale(scale, scale, t.x, t.y);
        matrix.postRotate(rotation, t.x, t.y);
        return matrix;
    }

    @Override
    public final void setPoint(int i, PointF input) {
        // Pixel conversions need a real size, so the call is ignored until the view has been
        // measured.
        if (size.width <= 0 || size.height <= 0) { return; }
        if (!isValidIndex(i)) { return; }
        PointF p1 = getPixelPoint(0);
        PointF p2 = getPixelPoint(1);
        float angle = (float) Math.toDegrees(GeometryUtils.angle(p1, p2));

        // Dragging point 0 or 1 keeps the other one fixed and applies the same scale and rotation
        // to points 2 and 3 and to both handles, so the frame keeps its shape relative to that
        // pair.
        if (i == 0 || i == 1) {
            if (!isInBounds(input)) { return; }
            Matrix matrix;
            if (i == 0) {
                matrix = similarityMatrix(p1, p2, input, p2);
            } else { //i == 1
                matrix = similarityMatrix(p1, p2, p1, input);
            }
            // Packed as point 3, point 2, then both handles, because mapPoints transforms a flat
            // x,y array in place.
            float[] w = new float[8];
            PointF frameHandle3 = getPixelPoint(3);
            PointF frameHandle2 = getPixelPoint(2);
            PointF p3 = toPixel(handlePoints[0]);
            PointF p4 = toPixel(handlePoints[1]);
            w[0] = frameHandle3.x;
            w[1] = frameHandle3.y;
            w[2] = frameHandle2.x;
            w[3] = frameHandle2.y;
            w[4] = p3.x;
            w[5] = p3.y;
            w[6] = p4.x;
            w[7] = p4.y;
            matrix.mapPoints(w);
            frameHandle3 = new PointF(w[0], w[1]);
            frameHandle2 = new PointF(w[2], w[3]);
            // Nothing is committed unless both mapped frame points stay in bounds, so a drag that
            // would push the frame off the image is rejected as a whole.
            if (isInBounds(frameHandle3) && isInBounds(frameHandle2)) {
                super.setPoint(i, input);
                super.setPoint(3, frameHandle3);
                super.setPoint(2, frameHandle2);
                handlePoints[0] = toNormalized(new PointF(w[4], w[5]));
                handlePoints[1] = toNormalized(new PointF(w[6], w[7]));
            }
            return;
        }

        // Point 3 changes only the frame's extent perpendicular to the point 0 to point 1 axis.
        // Every index other than 0, 1 and 3 falls through and changes nothing.
        if (i == 3) {
            Matrix matrix = new Matrix();
            matrix.setRotate(-angle, p1.x, p1.y);
            PointF frameHandle3 = getPixelPoint(3);
            PointF frameHandle2 = getPixelPoint(2);
            PointF h1 = toPixel(handlePoints[0]);
            PointF h2 = toPixel(handlePoints[1]);
            // All points are first rotated by -angle about p1 so that the axis is horizontal and
            // perpendicular distances become plain y differences. Index 2 holds the input.
            float[] w = new float[]{frameHandle3.x, frameHandle3.y, input.x, input.y, h1.x, h1.y, h2.x, h2.y, frameHandle2.x, frameHandle2.y};
            matrix.mapPoints(w);
            float oldDistY = Math.abs(w[1] - p1.y);
            float newDistY = w[3] - p1.y;
            float oldDistYY = w[1] - p1.y;
            // Only a drag that stays on the same side of the axis as the current point 3 is
            // applied. A crossing, or a point lying on the axis, makes the product zero or
            // negative, which also keeps oldDistY from being zero below.
            if ((oldDistYY * newDistY) > 0) {
                float threshold = GeometryUtils.distance(p1,p2) * 0.1f;
                if (Math.abs(w[3]-p1.y) < threshold) {
                    // restrain to above this distance
                    w[3] = p1.y + Math.signum(w[1]-p1.y) * threshold;
                }
                // Example: p1.y=100, old point 3 at y=160 and input at y=130 give scale 0.5. With
                // p1 to p2 at 200 px the threshold is 20, so an input at y=110 is clamped to y=120
                // and gives scale 20/60.
                float scale = Math.abs(w[3] - p1.y) / oldDistY;
                // Scales y about p1 in the rotated space, then rotates back, so that mapping the
                // already rotated array returns every point to image space.
                matrix.setScale(1, scale, p1.x, p1.y);
                matrix.postRotate(angle, p1.x, p1.y);
                matrix.mapPoints(w);
                // Point 3 comes from its scaled old position, not from the raw input, so it slides
                // only along the perpendicular direction.
                frameHandle3 = new PointF(w[0], w[1]);
                frameHandle2 = new PointF(w[8], w[9]);
                if (isInBounds(frameHandle3) && isInBounds(frameHandle2)) {
                    super.setPoint(3, frameHandle3);
                    super.setPoint(2, frameHandle2);
                    handlePoints[0] = toNormalized(new PointF(w[4], w[5]));
                    handlePoints[1] = toNormalized(new PointF(w[6], w[7]));
                }
            }
        }
    }


    @Override
    public final void movePoints(float dx, float dy) {
        // The handles are shifted by how far point 0 actually moved, read back after the
        // superclass call rather than taken from dx and dy, so they follow whatever the superclass
        // applied.
        PointF before = getPixelPoint(0);
        super.movePoints(dx, dy);
        PointF after = getPixelPoint(0);
        handlePoints[0] = offsetPoint(handlePoints[0], after.x - before.x, after.y - before.y);
        handlePoints[1] = offsetPoint(handlePoints[1], after.x - before.x, after.y - before.y);
    }

    @Override
    public final void drawSelected(Canvas canvas, MatrixView matrix) {
    }

    @Override
    public final void drawAll(Canvas canvas, MatrixView matrix) {
        // A frame must have been set, because its drawables and tint color are read below.
        if (this.frame == null) { return; }

        Paint shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setStrokeWidth(UiUtils.dpToPx(0.7f));
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setAlpha(120);
        Paint handlePaint = new Paint();
        handlePaint.setColor(handleColor);
        handlePaint.setStrokeWidth(UiUtils.dpToPx(1.0f));
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setAntiAlias(true);
        Paint colorPaint = new Paint();
        colorPaint.setColor(handleColor);
        colorPaint.setStrokeWidth(UiUtils.dpToPx(1.0f));
        colorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint.setAntiAlias(true);

        PointF point1 = getPixelPoint(0);
        PointF point2 = getPixelPoint(1);
        // Both frame drawables and every marker are rotated by this axis angle, so they tilt with
        // the line from point 0 to point 1.
        float angle = (float) Math.toDegrees(GeometryUtils.angle(point1, point2));

        // frame drawables positioned by the handle points
        PointF h1 = toPixel(handlePoints[0]);
        PointF h2 = toPixel(handlePoints[1]);
        PointF[] handlePixels = new PointF[]{h1, h2};
        OverlayUtils.drawDrawable(canvas, frame.primaryDrawable, handlePixels, angle, matrix);
        OverlayUtils.drawDrawable(canvas, frame.secondaryDrawable, handlePixels, angle, matrix);

        // handle circles
        if (handlesVisible) {
            for (int i = 0; i < points.size(); i++) {
                PointF p = getPixelPoint(i);
                // Four arrows mark the points that move, scale and rotate the frame.
                if (i == 0 || i == 1) { //draw arrows instead of point
                    drawArrowCircle(canvas, p, pointRadius, matrix, angle, shadowPaint, handlePaint);
                }
                // A two-arrow marker for point 3, the point that only stretches the frame.
                if (i == 3) { //draw arrows instead of point
                    drawDoubleArrowCircle(canvas, p, pointRadius, matrix, angle, shadowPaint, handlePaint);
                }
                // Point 2 has no drag behaviour and instead shows the frame's tint as a filled
                // inner disc.
                if (i == 2) { //draw the tint color as point
                    colorPaint.setColor(frame.tintColor);
                    OverlayUtils.drawPointCircle(canvas, p, pointRadius, matrix, shadowPaint);
                    OverlayUtils.drawPointCircle(canvas, p, pointRadius * 0.9f,  matrix, handlePaint);
                    OverlayUtils.drawPointCircle(canvas, p, pointRadius * 0.75f, matrix, colorPaint);
                }
            }
        }
    }

    // circle with four arrows, rotated by the given angle
    private void drawArrowCircle(Canvas canvas, PointF p, float pointRadius, MatrixView matrix, float angle, Paint shadowPaint, Paint handlePaint) {
        // handlePaint is shared by every marker in drawAll, so its style is saved here and
        // restored at the end.
        Paint.Style handlePaintStyle = handlePaint.getStyle();

        if (matrix != null) {
            p = matrix.toScreenPoint(p);
        }
        // pointRadius is taken as dp, and p is already in screen space when a view matrix is
        // given.
        float radiusPx = UiUtils.dpToPx(pointRadius);

        canvas.drawCircle(p.x, p.y, radiusPx, shadowPaint);
        handlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(p.x, p.y, radiusPx * 0.9f, handlePaint);
        handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        Path arrow = new Path();
        arrow.moveTo(p.x - radiusPx*0.2f, p.y - radiusPx*0.45f);
        arrow.lineTo(p.x, p.y - radiusPx*0.65f);
        arrow.lineTo(p.x + radiusPx*0.2f, p.y - radiusPx*0.45f);
        arrow.lineTo(p.x - radiusPx*0.2f, p.y - radiusPx*0.45f);
        arrow.close();

        // The outer save turns the whole marker to the axis angle. Each inner save and restore
        // adds a quarter turn to one copy of the up-pointing triangle without the rotations piling
        // up.
        canvas.save();
        canvas.rotate(angle, p.x, p.y);
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.rotate(i*90f, p.x, p.y);
            canvas.drawPath(arrow, handlePaint);
            canvas.restore();
        }
        canvas.restore();
        handlePaint.setStyle(handlePaintStyle);
    }

    // circle with two opposite arrows, rotated by the given angle
    private void drawDoubleArrowCircle(Canvas canvas, PointF p, float pointRadius, MatrixView matrix, float angle, Paint shadowPaint, Paint handlePaint) {
        Paint.Style handlePaintStyle = handlePaint.getStyle();

        if (matrix != null) {
            p = matrix.toScreenPoint(p);
        }
        float radiusPx = UiUtils.dpToPx(pointRadius);

        handlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(p.x, p.y, radiusPx, shadowPaint);
        canvas.drawCircle(p.x, p.y, radiusPx * 0.9f, handlePaint);

        Path arrow = new Path();
        arrow.moveTo(p.x - radiusPx*0.3f, p.y - radiusPx*0.2f);
        arrow.lineTo(p.x, p.y - radiusPx*0.5f);
        arrow.lineTo(p.x + radiusPx*0.3f, p.y - radiusPx*0.2f);
        arrow.lineTo(p.x - radiusPx*0.3f, p.y - radiusPx*0.2f);
        arrow.close();
        handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The two copies, half a turn apart, point across the axis, which is the direction
        // setPoint lets point 3 move.
        canvas.save();
        canvas.rotate(angle, p.x, p.y);
        for (int i = 0; i < 2; i++) {
            canvas.save();
            canvas.rotate(i*180f, p.x, p.y);
            canvas.drawPath(arrow, handlePaint);
            canvas.restore();
        }
        canvas.restore();
        handlePaint.setStyle(handlePaintStyle);
    }

    /**
     * Replaces all points. Example: a view of 1000x800, a frame of 500x200 with pupils at
     * (150,100) and (350,100), and targets at (300,480) and (700,480) give scale 2 and no
     * rotation, so the frame's corners (0,0) and (500,200) land at (0,280) and (1000,680).
     */
    public final void setFrame(ShapePointsModel frame) { //set new frame
        this.frame = frame;
        points = new ArrayList<PointF>();
        float fw = this.frame.size.width;
        float fh = this.frame.size.height;
        handlePoints[0] = new PointF(0,0);
        // The handles start at the frame image's top-left and bottom-right corners, written in
        // this view's normalized space.
        handlePoints[1] = new PointF(fw / size.width, fh / size.height);
        PointF newPoint1 = toPixel(defaultHandles[0]);
        PointF newPoint2 = toPixel(defaultHandles[1]);
        PointF p1 = frame.toPixel(frame.pupils[0]);
        PointF p2 = frame.toPixel(frame.pupils[1]);
        Matrix matrix = similarityMatrix(p1, p2, newPoint1, newPoint2);

        float[] w = new float[4];
        // Each frame point is scaled by the frame size, mapped, then divided by this view's size.
        // A new PointF is built, so the frame's own points are not changed.
        for (PointF point : frame.points) {
            w[0] = point.x * fw;
            w[1] = point.y * fh;
            matrix.mapPoints(w);
            // Without a measured size no point is added, which leaves the point list empty.
            if (size.width > 0 && size.height > 0) {
                point = new PointF(w[0], w[1]);
                point.x /= size.width;
                point.y /= size.height;
                this.points.add(point);
            }
        }
        PointF h1 = toPixel(handlePoints[0]);
        PointF h2 = toPixel(handlePoints[1]);
        w[0] = h1.x;
        w[1] = h1.y;
        w[2] = h2.x;
        w[3] = h2.y;
        matrix.mapPoints(w);
        handlePoints[0] = toNormalized(new PointF(w[0],w[1]));
        handlePoints[1] = toNormalized(new PointF(w[2],w[3]));
    }
}

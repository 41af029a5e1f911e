package measure.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import a1.UiUtils;

import projection.MatrixView;

/**
 * Draws overlay marks given in image pixels onto the view's canvas; a null MatrixView draws
 * them unmapped.
 */
public final class OverlayUtils {
    private OverlayUtils() {
    }

    private static PointF toScreen(PointF point, MatrixView view) {
        // With no view the point is returned unchanged, so it must already be in view pixels.
        return view != null ? view.toScreenPoint(point) : point;
    }

    public static void drawPointCircle(Canvas canvas, PointF point, float radiusDp, MatrixView view, Paint paint) {
        PointF p = toScreen(point, view);
        // The radius is given in dp and converted on each call.
        canvas.drawCircle(p.x, p.y, UiUtils.dpToPx(radiusDp), paint);
    }

    public static void drawLine(Canvas canvas, PointF start, PointF end, MatrixView view, Paint paint) {
        PointF a = toScreen(start, view);
        PointF b = toScreen(end, view);
        canvas.drawLine(a.x, a.y, b.x, b.y, paint);
    }

    /**
     * A white dot of the given diameter on a point already in view pixels.
     */
    public static void drawDot(Canvas canvas, PointF screenPoint, float sizeDp) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Halved because sizeDp is a diameter: 8 dp gives a 4 dp radius.
        canvas.drawCircle(screenPoint.x, screenPoint.y, UiUtils.dpToPx(sizeDp) / 2.0f, paint);
    }

    /**
     * Draws the drawable over the box from corner 0 to corner 1 once that box is turned back by
     * angle about corner 0, then turned by angle, so it sits tilted like the corners.
     */
    public static void drawDrawable(Canvas canvas, Drawable drawable, PointF[] corners, float angle, MatrixView view) {
        if (drawable == null) {
            return;
        }
        // Rotating corner 1 by -angle about corner 0 gives the far corner of the untilted box.
        double radians = Math.toRadians(-angle);
        float dx = corners[1].x - corners[0].x;
        float dy = corners[1].y - corners[0].y;
        // With angle 90, dx 0 and dy 10, right is corner 0's x + 10 and bottom is its y.
        float right = corners[0].x + (float) (dx * Math.cos(radians) - dy * Math.sin(radians));
        float bottom = corners[0].y + (float) (dx * Math.sin(radians) + dy * Math.cos(radians));
        canvas.save();
        if (view != null) {
            // The projection goes on first, so the rotation and bounds below are in image pixels.
            canvas.concat(view.getProjectionMatrix());
        }
        canvas.rotate(angle, corners[0].x, corners[0].y);
        drawable.setBounds(Math.round(corners[0].x), Math.round(corners[0].y), Math.round(right), Math.round(bottom));
        drawable.draw(canvas);
        // Undoes the projection and rotation for later draws.
        canvas.restore();
    }
}

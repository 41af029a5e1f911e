package measure.overlay;

import android.graphics.Color;
import android.graphics.Paint;

import a1.UiUtils;

/**
 * Paints of an item's points: a filled one for every point, and one in the item's style for the
 * selected point. strokeWidth is in dp.
 */
public final class PointPaints {
    public Paint.Style style = Paint.Style.STROKE;
    public int color = Color.WHITE;
    public float strokeWidth = 2.0f;

    public PointPaints() {
    }

    public PointPaints(Paint.Style style, int color) {
        this.style = style;
        this.color = color;
    }

    public Paint getPointPaint() {
        Paint paint = getSelectedPaint();
        // Same colour and width as the selected paint, but always filled.
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public Paint getSelectedPaint() {
        // A new Paint on each call, so callers may change it freely.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        // strokeWidth is in dp and is converted here.
        paint.setStrokeWidth(UiUtils.dpToPx(strokeWidth));
        paint.setAntiAlias(true);
        return paint;
    }
}

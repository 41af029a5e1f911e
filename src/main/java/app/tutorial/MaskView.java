/*
 * Full-screen overlay view that draws a highlight around a target rectangle. Callers set
 * maskedRect, and for the connector shapes also textRect, then invalidate. onDraw then either
 * erases a hole shaped by maskShape or draws dot-and-line connectors from the target to the text.
 * The erasing shapes use maskPaint's CLEAR mode, so whatever the view paints under them, including
 * its background, becomes transparent. With a null maskedRect nothing is drawn beyond the default
 * layout drawing.
 */
package app.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.velvovik.faceshapemeterpro.R;

public final class MaskView extends LinearLayout {
    /**
     * Shape codes read by onDraw. RECT, CIRCLE and OVAL erase a hole, while CALLOUT and BALLOON
     * draw lines in the text color instead. A value outside these five draws nothing.
     */
    public static final int RECT = 0;
    public static final int CIRCLE = 1;
    public static final int OVAL = 2;
    public static final int CALLOUT = 3;
    public static final int BALLOON = 4;

    public Context context;
    public int maskShape = RECT;

    /**
     * Target bounds in this view's coordinate space; null skips all shape drawing in onDraw.
     */
    public Rect maskedRect;
    /**
     * Bounds of the caption the connector lines lead to; only CALLOUT and BALLOON read it, and
     * they draw nothing while it is null.
     */
    public Rect textRect;
    /**
     * Shared paint for the erasing shapes; configured once in the constructor.
     */
    public Paint maskPaint = new Paint();

    public MaskView(Context context) {
        super(context);
        this.context = context;
        setWillNotDraw(false);// needed for onDraw to be called
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        // A software layer renders this view into its own bitmap, so the CLEAR paint leaves
        // transparent pixels in the view's output.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // CLEAR sets every covered pixel to fully transparent, whatever colour was drawn there
        // before.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.maskPaint.setStyle(Paint.Style.FILL);
        this.maskPaint.setAntiAlias(true);
        this.maskPaint.setDither(true);
    }

    /**
     * Convert dp to px.
     */
    public static int dpToPx(View view, float dpValue) {
        float scale = view.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 2dp at
        // density 2.625 gives 5.25 + 0.5 = 5.75, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getMaskShape() {
        return maskShape;
    }

    public void setMaskShape(int shape) {
        maskShape = shape;
    }

    public Rect getMaskedRect() {
        return maskedRect;
    }

    public void setMaskedRect(Rect rect) {
        this.maskedRect = rect;
    }

    public Rect getTextRect() {
        return textRect;
    }

    public void setTextRect(Rect rect) {
        this.textRect = rect;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Requests a redraw after every measure pass, so the mask is repainted whenever the layout
        // changes size.
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskedRect == null) {
            return;
        }
        // The shapes are grown by 2dp on each side; with maskedRect (100,200,300,260) at density
        // 2, delta is 4 and rectF is (96,196,304,264).
        int delta = dpToPx(MaskView.this, 2);
        RectF rectF = new RectF(
                maskedRect.left - delta,
                maskedRect.top - delta,
                maskedRect.right + delta,
                maskedRect.bottom + delta);
        switch (maskShape) {
            case CIRCLE:
                // The radius is half the diagonal of the unexpanded rectangle, so the circle
                // passes through its corners: a 200x60 rect gives sqrt(43600)/2 ≈ 104.4, truncated
                // to 104.
                int rectDiagonal = (int) (Math.sqrt(maskedRect.height() * maskedRect.height()
                        + maskedRect.width() * maskedRect.width()) / 2);
                canvas.drawCircle(maskedRect.centerX(),
                        maskedRect.centerY(), rectDiagonal, maskPaint);
                return;
            case OVAL:
                canvas.drawOval(rectF, maskPaint);
                return;
            case CALLOUT:
                // The connector shapes use a freshly built paint in the text color and paint over
                // the background rather than clearing it.
                Paint calloutPaint = new Paint();
                calloutPaint.setColor(context.getResources()
                        .getColor(R.color.vtplib_guihelper_tutorial_text_color));
                calloutPaint.setStyle(Paint.Style.FILL);
                calloutPaint.setAntiAlias(true);
                calloutPaint.setDither(true);
                calloutPaint.setStrokeWidth(2);

                if (textRect == null) {
                    return;
                }

                // The path runs from a 3dp dot at the target's centre, horizontally to the
                // caption's centre column, then vertically to the caption's top edge, where a
                // second dot is drawn.
                canvas.drawCircle(rectF.centerX(), rectF.centerY(),
                        dpToPx(MaskView.this, 3), calloutPaint);
                canvas.drawLine(rectF.centerX(), rectF.centerY(),
                        textRect.centerX(), rectF.centerY(), calloutPaint);
                canvas.drawLine(textRect.centerX(), rectF.centerY(),
                        textRect.centerX(), textRect.top, calloutPaint);
                canvas.drawCircle(textRect.centerX(), textRect.top,
                        dpToPx(MaskView.this, 3), calloutPaint);
                return;
            case BALLOON:
                Paint balloonPaint = new Paint();
                balloonPaint.setColor(context.getResources()
                        .getColor(R.color.vtplib_guihelper_tutorial_text_color));
                balloonPaint.setStyle(Paint.Style.FILL);
                balloonPaint.setAntiAlias(true);
                balloonPaint.setDither(true);
                balloonPaint.setStrokeWidth(2);

                float elbowY;// vertical middle of the arrow
                if (textRect == null) {
                    return;
                }
                // The elbow sits 70% of the vertical distance from the target centre to the
                // caption top, always below the centre because of the absolute value: centre 230
                // and top 530 give 230 + 0.7 * 300 = 440.
                elbowY = rectF.centerY() + Math.abs(textRect.top - rectF.centerY()) * 0.7f;
                canvas.drawCircle(rectF.centerX(), rectF.centerY(),
                        dpToPx(MaskView.this, 3), balloonPaint);
                canvas.drawLine(rectF.centerX(), rectF.centerY(), rectF.centerX(), elbowY, balloonPaint);
                canvas.drawLine(rectF.centerX(), elbowY,
                        textRect.centerX(), elbowY, balloonPaint);
                canvas.drawLine(textRect.centerX(), elbowY,
                        textRect.centerX(), textRect.top, balloonPaint);
                canvas.drawCircle(textRect.centerX(), textRect.top,
                        dpToPx(MaskView.this, 3), balloonPaint);
                return;
            case RECT:
                // The RECT hole uses the expanded rectangle with 3dp rounded corners.
                int radius = dpToPx(MaskView.this, 3);
                canvas.drawRoundRect(rectF, radius, radius, maskPaint);
        }
    }
}

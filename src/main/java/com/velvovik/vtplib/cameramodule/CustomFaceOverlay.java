/*
 * Draws face-alignment guides over an image. It clears the image area, then draws a dashed
 * vertical center line, an optional eyes line at mid-height and a nose line lower down with
 * labels, a V-shaped outline, and a pitch indicator when a tilt sensor is set. onMeasure fixes an
 * image matrix that fits the drawable centered in the view. onLayout maps the drawable bounds
 * through that matrix into imageBounds and builds the paths from them, and onDraw uses both, so
 * drawing depends on a prior layout. setupFacePattern and the setters choose which lines and
 * labels appear.
 */
package com.velvovik.vtplib.cameramodule;

import a1.UiUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.OrientationSensor;

public class CustomFaceOverlay extends AppCompatImageView
{

    /**
     * Drawable bounds in view coordinates; an empty rectangle at the origin when there is no
     * drawable.
     */
    public RectF imageBounds;

    /**
     * Length unit for the outline, replaced in onLayout by a fraction of the image width.
     */
    public float earOffset;
    public Paint dashPaint, tiltPaint;
    public Paint outlinePaint;
    public Paint clearPaint;

    public TextPaint labelPaint;

    public Path outlinePath, eyesLinePath, noseLinePath;

    /**
     * Zero means the image matrix is not yet computed; once both are set, onMeasure keeps the
     * existing matrix on later passes.
     */
    public int imageWidth = 0, imageHeight = 0;

    public Matrix drawMatrix = new Matrix();

    public OrientationSensor tiltSensor = null;

    /**
     * tiltThreshold is in degrees of pitch; indicatorRadius sizes the tilt marks.
     */
    public float tiltThreshold = 3, indicatorRadius;

    public boolean showEyesLine = false, showNoseLine = false;

    public String eyesLineLabel = "", noseLineLabel = "";

    /**
     * Height of the nose label's text, measured when the label is set, so the label sits below its
     * line.
     */
    public float noseLineTextHeight;

    public boolean showOutline = true;

    /**
     * Missing keys turn the lines off and clear the labels, and a null bundle leaves everything
     * unchanged. Labels go through the setters so the nose label is measured.
     */
    public void setupFacePattern(Bundle paramsBundle)
    {
        if(paramsBundle != null)
        {
            showEyesLine = paramsBundle.getBoolean("show_eyes_line",false);
            showNoseLine = paramsBundle.getBoolean("show_nose_line",false);
            setEyesLineLabel(paramsBundle.getString("eyesline_label",""));
            setNoseLineLabel(paramsBundle.getString("noseline_label",""));
        }
    }

    public CustomFaceOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        dashPaint = new Paint();
        dashPaint.setARGB(255, 255, 255, 255);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(UiUtils.dpToPx(1));
        // Dashes of 15dp with 5dp gaps.
        dashPaint.setPathEffect(new DashPathEffect(new float[] {UiUtils.dpToPx(15), UiUtils.dpToPx(5) }, 0));

        outlinePaint = new Paint();
        outlinePaint.setARGB(255, 255, 255, 0);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(UiUtils.dpToPx(2));
        outlinePaint.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        // CLEAR sets every covered pixel to fully transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        tiltPaint = new Paint();
        tiltPaint.setARGB(255, 255, 255, 255);
        tiltPaint.setStyle(Paint.Style.STROKE);
        tiltPaint.setStrokeWidth(UiUtils.dpToPx(1.5f));
        tiltPaint.setAntiAlias(true);

        labelPaint = new TextPaint();
        labelPaint.setARGB(220, 255, 255, 255);
        labelPaint.setTextSize(UiUtils.dpToPx(15));
        labelPaint.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        indicatorRadius = UiUtils.dpToPx(20);

        earOffset = UiUtils.dpToPx(17);

        // onMeasure sets the image matrix itself
        this.setScaleType(ScaleType.MATRIX);
    }

    /**
     * Returns a new rectangle, never null.
     */
    public RectF getImageBounds()
    {
        RectF rf = new RectF();
        Drawable dr = getDrawable();
        if(dr != null){
            getImageMatrix().mapRect(rf, new RectF(dr.getBounds()));
        }
        return rf;
    }

    /**
     * Draws in layers: the image area is cleared first, guides and the tilt indicator go on top,
     * and the superclass draws the drawable last, over the guides.
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        if((clearPaint != null) && (dashPaint != null))
        {
            canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, imageBounds.bottom, clearPaint);

            Path centerLine = new Path();
            centerLine.moveTo(imageBounds.centerX(), imageBounds.top);
            centerLine.lineTo(imageBounds.centerX(), imageBounds.bottom);
            canvas.drawPath(centerLine,dashPaint);

            // Labels are centered along their lines: the eyes label is lifted 15 px above its
            // line, and the nose label is lowered 15 px plus its text height below.
            if (showEyesLine && (eyesLinePath != null)) {
                if(eyesLineLabel.length() > 0)
                    canvas.drawTextOnPath(eyesLineLabel, eyesLinePath, 0, -15, labelPaint);
                canvas.drawPath(eyesLinePath, dashPaint);
            }

            if (showNoseLine && (noseLinePath != null)) {
                if(noseLineLabel.length() > 0)
                    canvas.drawTextOnPath(noseLineLabel, noseLinePath, 0, 15+noseLineTextHeight, labelPaint);
                canvas.drawPath(noseLinePath, dashPaint);
            }

            if (showOutline && (outlinePath != null))
                canvas.drawPath(outlinePath,outlinePaint);

            if(tiltSensor != null) {
                Path p = new Path();

                tiltPaint.setARGB(255,255,255,255);

                float indRadius_05 = indicatorRadius * 0.5f;

                // getPitch is taken as radians and converted here for comparison with
                // tiltThreshold.
                double pitchAngle = Math.toDegrees(tiltSensor.getPitch());

                // Half the image height less two indicator radii: the farthest the indicator moves
                // from the center, reached at a pitch of 90 degrees.
                double indLineLength = imageBounds.height() - 2 * indicatorRadius;
                indLineLength *= 0.5f;

                float yOffset = (float) (Math.sin(tiltSensor.getPitch()) * indLineLength);

                // Stays 0 until the pitch reaches tiltThreshold, then rises to 1 at twice it. With
                // a threshold of 3, 2 degrees gives 0 (green), 4.5 gives 0.5 (red and green both
                // 127), and 6 or more gives 1 (red).
                double pitch_factor = Math.min(1, Math.max(0, (Math.abs(pitchAngle) / tiltThreshold) - 1));

                int red = (int) (pitch_factor * 255), green = (int) ((1 - pitch_factor) * 255);

                tiltPaint.setARGB(230,red,green,0);

                // Fixed horizontal mark at the center, one indicator radius long.
                canvas.drawLine(imageBounds.centerX() - indRadius_05,
                        imageBounds.centerY(),
                        imageBounds.centerX() + indRadius_05,
                        imageBounds.centerY(), tiltPaint);
                if (pitch_factor > 0)
                {
                    // tilted: triangle pointing by the sign of the pitch, colored from green to red

                    p.reset();

                    // Grows from 0.5 as the indicator moves away from the center.
                    float drawFactor = 0.5f + Math.abs(yOffset / imageBounds.height());

                    // Positive pitch makes an upward-pointing triangle, since its apex ends above
                    // its base; negative pitch points it down.
                    float offset = (float) (Math.signum(pitchAngle) * indicatorRadius * drawFactor);

                    p.moveTo(imageBounds.centerX() + offset, imageBounds.centerY() + yOffset + offset);
                    p.rLineTo(-offset * 2, 0);
                    p.rLineTo(offset, -offset * 2);
                    p.rLineTo(offset, offset * 2);

                    canvas.drawPath(p, tiltPaint);
                } else {
                    // level: green circle near the center
                    tiltPaint.setARGB(150, 0, 255, 0);
                    canvas.drawCircle(imageBounds.centerX(), imageBounds.centerY() + yOffset,
                            UiUtils.dpToPx(20), tiltPaint);
                }

            }
        }

        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout, so the guides follow changes in size or image matrix.
        imageBounds = getImageBounds();

        if (imageBounds != null)
        {
            eyesLinePath = new Path();

            eyesLinePath.moveTo(imageBounds.left, imageBounds.centerY());
            eyesLinePath.lineTo(imageBounds.right, imageBounds.centerY());

            // About 7.4 percent of the image width; for example, 74.1 px for a 1000 px wide image.
            earOffset = imageBounds.width() * 0.19f * 0.39f;

            noseLinePath = new Path();
            // The nose line lies 20 percent of the image height below the center; for example, 240
            // px for a 1200 px high image.
            float offset = imageBounds.height() * 0.2f;

            noseLinePath.moveTo(imageBounds.left, imageBounds.centerY() + offset);
            noseLinePath.lineTo(imageBounds.right, imageBounds.centerY() + offset);

            // V-shaped outline with its lowest point on the nose line
            outlinePath = new Path();
            // Each arm starts 1.5 units out and one unit above the nose line, bends at 1.6 units
            // out and half a unit up, and meets the other at the nose line's center.
            outlinePath.moveTo(imageBounds.centerX() - earOffset * 1.5f, imageBounds.centerY() + offset - earOffset);
            outlinePath.lineTo(imageBounds.centerX() - earOffset * 1.6f, imageBounds.centerY() + offset - earOffset * 0.5f);
            outlinePath.lineTo(imageBounds.centerX(), imageBounds.centerY() + offset);
            outlinePath.lineTo(imageBounds.centerX() + earOffset * 1.6f, imageBounds.centerY() + offset - earOffset * 0.5f);
            outlinePath.lineTo(imageBounds.centerX() + earOffset * 1.5f, imageBounds.centerY() + offset - earOffset);
        }
    }

    /**
     * Fits the drawable's intrinsic size, or the view size when the drawable has none, into the
     * view, keeping its aspect ratio and centering it. For example, a 400x600 image in a 1080x1920
     * view scales by 2.7 to 1080x1620, with 150 px above and below.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        if (imageHeight == 0 || imageWidth == 0)
        {
            imageWidth = w;
            imageHeight = h;

            if ((getDrawable() != null) && (getDrawable().getIntrinsicWidth() != 0))
            {
                imageWidth = getDrawable().getIntrinsicWidth();
                imageHeight = getDrawable().getIntrinsicHeight();
            }

            drawMatrix = new Matrix();

            RectF source = new RectF(0, 0, imageWidth, imageHeight);
            RectF view = new RectF(0, 0, w, h);
            drawMatrix.setRectToRect(source, view, Matrix.ScaleToFit.CENTER);

            setImageMatrix(drawMatrix);
        }
    }


    public void setEyesLineLabel(String label) {
        eyesLineLabel = label;
    }

    /**
     * Measures the text at once so onDraw can place the label below the nose line.
     */
    public void setNoseLineLabel(String label) {
        noseLineLabel = label;

        if (labelPaint != null) {
            Rect bounds = new Rect();
            labelPaint.getTextBounds(noseLineLabel, 0, noseLineLabel.length(), bounds);
            noseLineTextHeight = bounds.height();
        }
    }

    /**
     * A non-null sensor turns on the tilt indicator at the next draw; null turns it off.
     */
    public void setTiltSensor(OrientationSensor tiltSensor) {
        this.tiltSensor = tiltSensor;
    }
}

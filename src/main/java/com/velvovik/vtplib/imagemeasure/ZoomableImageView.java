/*
 * Shows a drawable through an image matrix and lets the user pan it with one finger, pinch-zoom it
 * with two and double-tap to zoom in or reset. onMeasure builds initMatrix, the centered fit of
 * the drawable in the view, and resets matrix to it. onTouchEvent and the nested gesture listener
 * then rebuild matrix from that fit or from savedMatrix snapshots and apply it with
 * setImageMatrix. Pans and pinches are clamped so the image's edges stay out of their fitted
 * place. An OverlayListeners object draws over the image, is told of zoom changes and is installed
 * as the touch listener.
 */
package com.velvovik.vtplib.imagemeasure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import gestures.TouchUtils;

import java.util.Iterator;

import measure.overlay.OverlayHandler;
import measure.overlay.OverlayListeners;

import projection.MatrixView;

public class ZoomableImageView extends AppCompatImageView implements MatrixView {
    /**
     * Multiple of the initial scale that a double tap zooms to; onDoubleTap also caps it at
     * maxZoom.
     */
    public float doubleZoom = 2.5f;
    public GestureDetector gestureDetector;
    /**
     * Centered fit of the drawable in the view, rebuilt on each onMeasure; double tap resets to
     * it, and every pan and pinch clamp measures offsets against its scale and translation.
     */
    public Matrix initMatrix = new Matrix();
    public boolean doubleZoomLocked = false;
    /**
     * Largest allowed multiple of the initial scale for pinch and double-tap zoom; its setter caps
     * it at 5.
     */
    public float maxZoom = 5.0f;
    public Matrix matrix = new Matrix();
    public PointF lastTouch = new PointF();//last touch coords
    public PointF midPoint = new PointF();//mid point between two fingers
    public boolean pinchZoomLocked = false;
    public Matrix savedMatrix = new Matrix();//saved matrix before touch event
    /**
     * Finger spacing at pinch start; each pinch move scales by the current spacing divided by this
     * value.
     */
    public float oldDist = 1.0f;
    public OverlayListeners viewListener;
    public float[] startCoords = null;//x0, x1, y0, y1 of the two fingers at pinch start
    public int touchMode = 0;//0 none, 1 drag, 2 pinch zoom
    /**
     * Drawable's intrinsic size, or the measured view size when there is no drawable or its
     * intrinsic width is 0; every edge clamp uses it as the image size.
     */
    public int zoomableImageHeight = 0;
    public int zoomableImageWidth = 0;

    /**
     * Double-tap handling for gestureDetector; it edits the same matrix that onTouchEvent drags
     * and pinches.
     */
    public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            if (ZoomableImageView.this.doubleZoomLocked) {
                return false;
            }
            // zoom in from the initial state, otherwise reset to it. The zoom stays within maxZoom,
            // and its pivot is kept on the image, so no edge moves inside its initial place.
            if (ZoomableImageView.this.matrix.equals(ZoomableImageView.this.initMatrix)) {
                float zoom = Math.min(ZoomableImageView.this.doubleZoom, ZoomableImageView.this.maxZoom);
                // Where the image sits on screen at the fit. Example: a 400x400 image in a
                // 1000x500 view fits at scale 1.25 over x 250..750, so a tap at x=100 pivots at
                // x=250 and the left edge stays put.
                RectF shown = new RectF(0.0f, 0.0f, (float) zoomableImageWidth, (float) zoomableImageHeight);
                ZoomableImageView.this.initMatrix.mapRect(shown);
                ZoomableImageView.this.matrix.postScale(zoom, zoom, Math.min(Math.max(motionEvent.getX(), shown.left), shown.right),
                        Math.min(Math.max(motionEvent.getY(), shown.top), shown.bottom));
            } else {
                // Any other state, even a small pan, fails the value-by-value equals above and is
                // reset to the fit.
                ZoomableImageView.this.matrix.set(ZoomableImageView.this.initMatrix);
            }
            ZoomableImageView.this.setImageMatrix(ZoomableImageView.this.matrix);
            // Overlay listeners are given the image's own size, not the view's, after each
            // double-tap zoom or reset.
            if (ZoomableImageView.this.viewListener != null) {
                ZoomableImageView.this.viewListener.onViewSizeChanged(ZoomableImageView.this, ZoomableImageView.this.getZoomableImageWidth(), ZoomableImageView.this.getZoomableImageHeight());
            }
            ZoomableImageView.this.invalidate();
            return true;
        }
    }

    /**
     * Maps a view point back into drawable coordinates with the inverse of the current image
     * matrix; when that matrix cannot be inverted, as at zero scale, the argument itself is
     * returned.
     */
    @Override
    public final PointF toImagePoint(PointF vectorPoint)
    {
        float[] pointV={vectorPoint.x, vectorPoint.y};
        Matrix invert=new Matrix();
        if(!getImageMatrix().invert(invert))
            return vectorPoint;
        invert.mapPoints(pointV);
        return new PointF(pointV[0], pointV[1]);
    }

    /**
     * Forward mapping from drawable coordinates to view coordinates, the counterpart of
     * toImagePoint; a null matrix returns the argument object unchanged.
     */
    @Override
    public final PointF toScreenPoint(PointF vectorPoint)
    {
        float[] pointV={vectorPoint.x, vectorPoint.y};
        Matrix m=getImageMatrix();
        if(m==null)
            return vectorPoint;
        m.mapPoints(pointV);
        return new PointF(pointV[0], pointV[1]);
    }

    /**
     * Adds a handler to the shared OverlayListeners, which is created on first use, then installs
     * that same object again as the view's touch listener; the duplicate check uses equals, not
     * identity.
     */
    public final void addViewListener(OverlayHandler overlayHandler) {
        setOnTouchListener(null);
        if (viewListener == null)
            viewListener = new OverlayListeners();
        // add the handler only once
        boolean alreadyAdded = false;
        Iterator iterator = viewListener.listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(overlayHandler)) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded)
            viewListener.listeners.add(overlayHandler);
        setOnTouchListener(viewListener);
    }

    public float getDoubleZoom() {
        return doubleZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    @Override
    public Matrix getProjectionMatrix() {
        return getImageMatrix();
    }

    /**
     * Entries 0 and 4 of the nine matrix values are the x and y scale; only scales and
     * translations are ever applied here, so they are the actual zoom factors.
     */
    public float getScaleXFromInitMatrix() {
        float[] values = new float[9];
        initMatrix.getValues(values);
        return values[0];
    }

    public float getScaleXFromMatrix() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[0];
    }

    public float getScaleYFromInitMatrix() {
        float[] values = new float[9];
        initMatrix.getValues(values);
        return values[4];
    }

    public float getScaleYFromMatrix() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[4];
    }

    public OverlayListeners getViewListener() {
        return viewListener;
    }

    public int getZoomableImageHeight() {
        return zoomableImageHeight;
    }

    public int getZoomableImageWidth() {
        return zoomableImageWidth;
    }

    /**
     * ScaleType.MATRIX makes ImageView draw with the matrix given to setImageMatrix, which all
     * zooming and panning rely on.
     */
    public ZoomableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        gestureDetector = new GestureDetector(context, new ZoomGestureListener());
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The overlay is drawn after the image so it lies on top of it.
        super.onDraw(canvas);
        if (viewListener != null) {
            viewListener.drawOverlay(this, canvas);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each measure pass discards any zoom or pan and refits the drawable, centered, into the
        // view size taken from the measure specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        zoomableImageWidth = width;
        zoomableImageHeight = height;
        if (!(getDrawable() == null || getDrawable().getIntrinsicWidth() == 0)) {
            zoomableImageWidth = getDrawable().getIntrinsicWidth();
            zoomableImageHeight = getDrawable().getIntrinsicHeight();
        }
        initMatrix = new Matrix();
        initMatrix.setRectToRect(new RectF(0.0f, 0.0f, (float) zoomableImageWidth, (float) zoomableImageHeight), new RectF(0.0f, 0.0f, (float) width, (float) height), Matrix.ScaleToFit.CENTER);
        matrix.set(initMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        motionEvent.getX();
        motionEvent.getY();
        // The gesture detector sees every event first so double taps are detected; any matrix
        // change it makes is applied again by setImageMatrix at the end.
        this.gestureDetector.onTouchEvent(motionEvent);
        PointF touchPoint = new PointF();
        touchPoint.x = motionEvent.getX();
        touchPoint.y = motionEvent.getY();
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            // A drag starts from a snapshot: each move restores savedMatrix and applies the whole
            // offset since the touch went down, not a per-event step.
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                lastTouch.set(motionEvent.getX(), motionEvent.getY());
                touchMode = 1;
                startCoords = null;
                break;
            // Lifting any finger ends both drag and pinch; the finger left down does not pan until
            // a new ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                startCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    matrix.set(savedMatrix);
                    float x = touchPoint.x - lastTouch.x;
                    float y = touchPoint.y - lastTouch.y;
                    float[] values = new float[9];
                    matrix.getValues(values);
                    float scaleX = values[0];
                    float scaleY = values[4];
                    float transX = values[2];
                    float transY = values[5];
                    initMatrix.getValues(values);
                    float initScaleX = values[0];
                    float initScaleY = values[4];
                    float offsetX = values[2];
                    float offsetY = values[5];
                    // offsetX and offsetY are how far the left and top edges sit right of and
                    // below their fitted place; a move that would make one positive is cut so the
                    // edge lands exactly there. Example: offsetX -30 with a drag of +50 gives x =
                    // 30.
                    offsetX = transX - offsetX;
                    offsetY = transY - offsetY;
                    if (offsetX + x > 0.0f) {
                        x = offsetX * -1.0f;
                    }
                    if (offsetY + y > 0.0f) {
                        y = offsetY * -1.0f;
                    }
                    // Right edge offset is the translation change plus the scale gain times the
                    // image width. Example: scale 2.5 against a fit of 1.25 on a 400 px wide image
                    // gives 500 + offsetX. At the fit both offsets are 0, so an unzoomed image
                    // cannot be dragged.
                    float rightOffset = (scaleX - initScaleX) * zoomableImageWidth + offsetX;
                    float bottomOffset = (scaleY - initScaleY) * zoomableImageHeight + offsetY;
                    // The right or bottom edge's offset from its initial position; a move that
                    // would pull that edge inside it is clamped the same way.
                    if (rightOffset + x < 0.0f) {
                        x = rightOffset * -1.0f;
                    }
                    if (bottomOffset + y < 0.0f) {
                        y = bottomOffset * -1.0f;
                    }
                    matrix.postTranslate(x, y);
                } else if (touchMode == 2 && !pinchZoomLocked) {
                    float spacing = TouchUtils.spacing(motionEvent);
                    // Events with a spacing of 10 or less are skipped and leave the matrix as it
                    // is.
                    if (spacing > 10.0f) {
                        matrix.set(savedMatrix);
                        // Scale is recomputed from savedMatrix on each move, and the four clamps
                        // below keep the new scale between the fitted scale and maxZoom times it.
                        // Example: fit 1.25, saved 2.5, maxZoom 5 and ratio 3 would give 7.5, so
                        // ratio becomes 6.25 / 2.5 = 2.5.
                        float ratio = spacing / oldDist;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float scaleX = values[0];
                        float scaleY = values[4];
                        this.initMatrix.getValues(values);
                        float initScaleX = values[0];
                        float initScaleY = values[4];
                        if ((1.0f * initScaleX) > scaleX * ratio) {
                            ratio = (1.0f * initScaleX) / scaleX;
                        }
                        if ((1.0f * initScaleY) > scaleY * ratio) {
                            ratio = (1.0f * initScaleY) / scaleY;
                        }
                        if (this.maxZoom * initScaleX < scaleX * ratio) {
                            ratio = (this.maxZoom * initScaleX) / scaleX;
                        }
                        if (this.maxZoom * initScaleY < scaleY * ratio) {
                            ratio = (this.maxZoom * initScaleY) / scaleY;
                        }
                        this.matrix.postScale(ratio, ratio, this.midPoint.x, this.midPoint.y);
                        this.matrix.getValues(values);
                        float newScaleX = values[0];
                        float newScaleY = values[4];
                        float transX = values[2];
                        float transY = values[5];
                        this.initMatrix.getValues(values);
                        float initTransX = values[2];
                        float initTransY = values[5];
                        // Scaling about the finger midpoint can move edges inside their fitted
                        // place; dx and dy first pull a left or top edge back to it, then push out
                        // a right or bottom edge that is still inside.
                        float offsetX = transX - initTransX;
                        float dx;
                        if (offsetX > 0.0f) {
                            dx = initTransX - transX;
                        } else {
                            dx = 0.0f;
                        }
                        float offsetY = transY - initTransY;
                        float dy;
                        if (offsetY > 0.0f) {
                            dy = initTransY - transY;
                        } else {
                            dy = 0.0f;
                        }
                        float rightOffset = (newScaleX - initScaleX) * zoomableImageWidth + offsetX;
                        float bottomOffset = (newScaleY - initScaleY) * zoomableImageHeight + offsetY;
                        if (rightOffset + dx < 0.0f) {
                            dx = rightOffset * -1.0f;
                        }
                        if (bottomOffset + dy < 0.0f) {
                            dy = bottomOffset * -1.0f;
                        }
                        this.matrix.postTranslate(dx, dy);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch starts only when the fingers are more than 10 apart; otherwise
                // touchMode stays as it was, so a one-finger drag carries on.
                float spacing = TouchUtils.spacing(motionEvent);
                oldDist = spacing;
                if (spacing > 10.0f) {
                    savedMatrix.set(matrix);
                    // midPoint is the fixed pivot for the whole pinch, taken from the first two
                    // pointers.
                    if (motionEvent.getPointerCount() > 1) {
                        midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                    } else {
                        midPoint.set(motionEvent.getX(0), motionEvent.getY(0));
                    }
                    touchMode = 2;
                }
                startCoords = new float[4];
                startCoords[0] = motionEvent.getX(0);
                startCoords[1] = motionEvent.getX(1);
                startCoords[2] = motionEvent.getY(0);
                startCoords[3] = motionEvent.getY(1);
                break;
        }
        // The matrix is applied after every event, even one that left it unchanged.
        setImageMatrix(matrix);
        // During an unlocked pinch, overlay listeners hear of the image size on every event,
        // including the one that starts the pinch.
        if (!(touchMode != 2 || pinchZoomLocked || viewListener == null)) {
            viewListener.onViewSizeChanged(this, getZoomableImageWidth(), getZoomableImageHeight());
        }
        return true;
    }

    /**
     * Values above 5, and NaN, become 5; there is no lower bound.
     */
    public void setDoubleZoom(float zoom) {
        if (!(zoom <= 5.0f)) {
            zoom = 5.0f;
        }
        doubleZoom = zoom;
    }

    public void setDoubleZoomLocked(boolean locked) {
        doubleZoomLocked = locked;
    }

    /**
     * Same cap as setDoubleZoom: anything not at most 5, NaN included, becomes 5.
     */
    public void setMaxZoom(float zoom) {
        if (!(zoom <= 5.0f)) {
            zoom = 5.0f;
        }
        maxZoom = zoom;
    }

    public void setPinchZoomLocked(boolean locked) {
        pinchZoomLocked = locked;
    }

    /**
     * Locks both pinch and double-tap zoom; one-finger dragging is unaffected.
     */
    public void setZoomLocked(boolean locked) {
        setPinchZoomLocked(locked);
        setDoubleZoomLocked(locked);
    }
}

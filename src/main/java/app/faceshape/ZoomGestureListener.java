package app.faceshape;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import app.context.GeometryUtils;

import gestures.TouchUtils;

import history.ActionQueue;

import measure.overlay.OverlayHandler;

import projection.MatrixView;

import events.ActionEvent;

import app.drawing.PointFrame;

/**
 * Touch handler for the face outline: one finger drags the whole outline, two fingers scale it;
 * both only act while the image is unzoomed.
 */
public final class ZoomGestureListener extends OverlayHandler {
    public float lastScale = 1.0f;
    public PointF lastTouch = new PointF();
    public int gestureState = 1;
    /**
     * States: 1 idle, 2 finger down waiting to move, 3 dragging, 4 pinch scaling.
     */
    private static int state_readyDrag = 2;
    private static int state_dragg = 3;
    private static int state_zoom = 4;

    public ZoomGestureListener(ZoomableImageView zoomableImageView) {
        super(zoomableImageView);
        // Touch radius for selecting a point, in dp.
        state.snapDistance = 35.0f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getX();
        motionEvent.getY();
        PointF pointF = new PointF();
        // Converts dp to pixels, rounded; for example 35 dp at density 2 gives 70.
        float dragThresholdPixels = (int) (state.snapDistance * view.getResources().getDisplayMetrics().density + 0.5f);
        pointF.x = motionEvent.getX();
        pointF.y = motionEvent.getY();
        FaceShapeOverlay faceShapeOverlay = (FaceShapeOverlay) this.items.get(0);
        if (faceShapeOverlay == null) {
            return super.onTouch(view, motionEvent);
        }
        // The mask strips the pointer index so multi-touch actions compare as plain codes.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                float f = 0.0f;
                if (action == MotionEvent.ACTION_MOVE) {
                    if (this.gestureState == state_readyDrag) {
                        PointF pointF2 = this.lastTouch;
                        if (motionEvent.getPointerCount() > 0) {
                            float x = pointF2.x - motionEvent.getX(0);
                            float y = pointF2.y - motionEvent.getY(0);
                            f = (float) Math.sqrt((y * y) + (x * x));
                        }
                        // A drag starts only after the finger moves more than 40 px, so a tap does
                        // not nudge the outline.
                        if (f > 40.0f) {
                            // The current shape is published before the first change, once per
                            // gesture.
                            publishUpdate(faceShapeOverlay);
                            PointF pointF3 = this.lastTouch;
                            PointF pointF4 = new PointF();
                            pointF4.x = pointF.x;
                            pointF4.y = pointF.y;
                            pointF3.x = pointF4.x;
                            pointF3.y = pointF4.y;
                            this.gestureState = state_dragg;
                        }
                    }
                    int i2 = this.gestureState;
                    if (i2 == state_dragg) {
                        // Points are stored as fractions of the image, so the pixel delta is
                        // scaled by image size over view size.
                        faceShapeOverlay.movePoints((pointF.x - this.lastTouch.x) * faceShapeOverlay.size.width / view.getWidth(), (pointF.y - this.lastTouch.y) * faceShapeOverlay.size.height / view.getHeight());
                        PointF pointF5 = this.lastTouch;
                        PointF pointF6 = new PointF();
                        pointF6.x = pointF.x;
                        pointF6.y = pointF.y;
                        pointF5.x = pointF6.x;
                        pointF5.y = pointF6.y;
                    } else if (i2 == state_zoom) {
                        float spacing = TouchUtils.spacing(motionEvent);
                        // Scale factor is the new finger spacing over the previous spacing, so
                        // each move applies only the step since the last event; for 220 after 200
                        // it is 1.1.
                        float f2 = spacing / this.lastScale;
                        // The pivot is the outline centre: x from landmarks 1 and 3, y from
                        // landmarks 0 and 2.
                        PointF midpoint = GeometryUtils.midpoint(faceShapeOverlay.findLandmark(1), faceShapeOverlay.findLandmark(3));
                        float f3 = midpoint.x;
                        PointF midpoint2 = GeometryUtils.midpoint(faceShapeOverlay.findLandmark(0), faceShapeOverlay.findLandmark(2));
                        float f4 = midpoint2.y;
                        // No shrinking once the outline is too flat; no growing while any point lies off the image
                        if (!(f2 < 1.0f) || !(Math.abs(((PointF) faceShapeOverlay.points.get(faceShapeOverlay.landmarkIndices[3])).y - ((PointF) faceShapeOverlay.points.get(faceShapeOverlay.landmarkIndices[0])).y) < 0.2d)) {
                            int i = 0;
                            while (true) {
                                if (i >= faceShapeOverlay.points.size()) {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(f2, f2, f3, f4);
                                    float[] fArr = new float[2];
                                    for (int i3 = 0; i3 < faceShapeOverlay.points.size(); i3++) {
                                        PointF pointF7 = (PointF) faceShapeOverlay.points.get(i3);
                                        fArr[0] = pointF7.x;
                                        fArr[1] = pointF7.y;
                                        matrix.mapPoints(fArr);
                                        pointF7.x = fArr[0];
                                        pointF7.y = fArr[1];
                                    }
                                    break;
                                }
                                PointF pointF8 = (PointF) faceShapeOverlay.points.get(i);
                                // Growing is refused if any point already lies outside the
                                // normalized range, so the outline cannot keep expanding past the
                                // image.
                                if (!PointFrame.isNormalized(pointF8.x, pointF8.y) && f2 > 1.0f) {
                                    break;
                                }
                                i++;
                            }
                        }
                        // Spacing is stored even when scaling is refused, so the next step is
                        // measured from here.
                        this.lastScale = spacing;
                    } else {
                        return super.onTouch(view, motionEvent);
                    }
                    view.invalidate();
                    return true;
                } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    motionEvent.getX(1);
                    motionEvent.getY(1);
                    ZoomableImageView zoomableImageView = (ZoomableImageView) view;
                    // A second finger on a zoomed image resets to idle and is consumed, leaving
                    // the image's own zoom alone.
                    if (!zoomableImageView.matrix.equals(zoomableImageView.initMatrix)) {
                        this.gestureState = 1;
                        return true;
                    }
                    this.lastScale = TouchUtils.spacing(motionEvent);
                    // Pinches with fingers closer than 10 px are ignored, which also avoids
                    // dividing by a near-zero spacing later.
                    if (this.lastScale > 10.0f) {
                        publishUpdate(faceShapeOverlay);
                        this.gestureState = state_zoom;
                    }
                    return super.onTouch(view, motionEvent);
                } else if (action != MotionEvent.ACTION_POINTER_UP) {
                    return super.onTouch(view, motionEvent);
                }
            }
            // Up, cancel and pointer-up end a drag or pinch and post the final points once so the
            // change can be recorded.
            int i3 = this.gestureState;
            if (i3 == state_dragg || i3 == state_zoom) {
                this.gestureState = 1;
                ActionQueue actionQueue = this.actionQueue;
                if (actionQueue != null) {
                    actionQueue.push(new ActionEvent(faceShapeOverlay.uuid, 2, faceShapeOverlay.points));
                }
            }
        } else {
            ZoomableImageView zoomableImageView2 = (ZoomableImageView) view;
            // A first finger on an unzoomed image selects the nearest point; the outline drag is
            // armed only when no point was hit.
            if (zoomableImageView2.matrix.equals(zoomableImageView2.initMatrix)) {
                selectNearest((MatrixView) view, pointF, dragThresholdPixels);
                if (!state.dragging) {
                    this.gestureState = state_readyDrag;
                    PointF pointF9 = this.lastTouch;
                    PointF pointF10 = new PointF();
                    pointF10.x = pointF.x;
                    pointF10.y = pointF.y;
                    pointF9.x = pointF10.x;
                    pointF9.y = pointF10.y;
                } else {
                    this.gestureState = 1;
                }
            } else {
                this.gestureState = 1;
            }
        }
        return super.onTouch(view, motionEvent);
    }
}

/*
 * Turns touches on the zoomable image into moves of the whole face outline. On an unzoomed image,
 * a first finger either selects a nearby point or arms a drag; the drag starts after 40 px of
 * travel and shifts every point. A second finger more than 10 px away starts a pinch that scales
 * all points about a pivot taken from the landmarks. gestureState, lastTouch and lastScale carry
 * the gesture across events, and ending a drag or pinch pushes one ActionEvent with the points.
 */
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

public final class ZoomGestureListener extends OverlayHandler {
    /**
     * Finger spacing at the previous pinch step; each move scales by the ratio of the new spacing
     * to this one, so the scale is applied step by step.
     */
    public float lastScale = 1.0f;
    /**
     * Position that the next drag step is measured from; while the drag is only armed, it holds
     * the down point.
     */
    public PointF lastTouch = new PointF();
    /**
     * 1 means idle; 2, 3 and 4 are the static states below.
     */
    public int gestureState = 1;
    /**
     * Gesture states; idle (1) has no constant of its own.
     */
    private static int state_readyDrag = 2;
    private static int state_drag = 3;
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
        PointF touch = new PointF();
        // Snap distance converted from dp to whole pixels; for example, 35 dp at density 2.0 gives
        // 70.5, which the cast truncates to 70.
        float hitRadius = (int) (state.snapDistance * view.getResources().getDisplayMetrics().density + 0.5f);
        touch.x = motionEvent.getX();
        touch.y = motionEvent.getY();
        // The first overlay item is expected to be the face outline; the cast fails for any other
        // type.
        FaceShapeOverlay faceShapeOverlay = (FaceShapeOverlay) this.items.get(0);
        if (faceShapeOverlay == null) {
            return super.onTouch(view, motionEvent);
        }
        // Masking drops the pointer index, so pointer-down and pointer-up events match their base
        // action codes.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                float distance = 0.0f;
                if (action == MotionEvent.ACTION_MOVE) {
                    // While the drag is armed, the first pointer's travel from the down point is
                    // measured; at 40 px or less the drag does not start, so small jitters leave
                    // the outline still.
                    if (this.gestureState == state_readyDrag) {
                        PointF down = this.lastTouch;
                        if (motionEvent.getPointerCount() > 0) {
                            float x = down.x - motionEvent.getX(0);
                            float y = down.y - motionEvent.getY(0);
                            distance = (float) Math.sqrt((y * y) + (x * x));
                        }
                        // publishUpdate runs before the first move, and lastTouch jumps to the
                        // current touch so the travel spent crossing the threshold is not applied
                        // as a sudden jump.
                        if (distance > 40.0f) {
                            publishUpdate(faceShapeOverlay);
                            PointF last = this.lastTouch;
                            PointF copy = new PointF();
                            copy.x = touch.x;
                            copy.y = touch.y;
                            last.x = copy.x;
                            last.y = copy.y;
                            this.gestureState = state_drag;
                        }
                    }
                    int gesture = this.gestureState;
                    if (gesture == state_drag) {
                        // The view-pixel delta is scaled by overlay size over view size. For
                        // example, a 10 px move in a 1080 px wide view over a 2160 px wide overlay
                        // passes 20.
                        faceShapeOverlay.movePoints((touch.x - this.lastTouch.x) * faceShapeOverlay.size.width / view.getWidth(), (touch.y - this.lastTouch.y) * faceShapeOverlay.size.height / view.getHeight());
                        PointF last = this.lastTouch;
                        PointF copy = new PointF();
                        copy.x = touch.x;
                        copy.y = touch.y;
                        last.x = copy.x;
                        last.y = copy.y;
                    } else if (gesture == state_zoom) {
                        float spacing = TouchUtils.spacing(motionEvent);
                        // Example: spacing that goes from 200 to 220 px gives a scale of 1.1 for
                        // this step.
                        float scale = spacing / this.lastScale;
                        // The pivot takes its x from the midpoint of landmarks 1 and 3 and its y
                        // from the midpoint of landmarks 0 and 2; it is applied directly to the
                        // stored points.
                        PointF midpoint = GeometryUtils.midpoint(faceShapeOverlay.findLandmark(1), faceShapeOverlay.findLandmark(3));
                        float pivotX = midpoint.x;
                        PointF midpoint2 = GeometryUtils.midpoint(faceShapeOverlay.findLandmark(0), faceShapeOverlay.findLandmark(2));
                        float pivotY = midpoint2.y;
                        // No shrinking once the outline is too flat; no growing while any point lies off the image
                        if (!(scale < 1.0f) || !(Math.abs(faceShapeOverlay.points.get(faceShapeOverlay.landmarkIndices[3]).y - faceShapeOverlay.points.get(faceShapeOverlay.landmarkIndices[0]).y) < 0.2d)) {
                            // When growing, the scan stops at the first off-image point; only when
                            // every point passes is the matrix built and each point mapped in
                            // place. With the default outline, the flatness gap is 0.75 - 0.25 =
                            // 0.5, well above the 0.2 limit.
                            int i = 0;
                            while (true) {
                                if (i >= faceShapeOverlay.points.size()) {
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scale, scale, pivotX, pivotY);
                                    float[] xy = new float[2];
                                    for (int i3 = 0; i3 < faceShapeOverlay.points.size(); i3++) {
                                        PointF point = faceShapeOverlay.points.get(i3);
                                        xy[0] = point.x;
                                        xy[1] = point.y;
                                        matrix.mapPoints(xy);
                                        point.x = xy[0];
                                        point.y = xy[1];
                                    }
                                    break;
                                }
                                PointF point = faceShapeOverlay.points.get(i);
                                if (!PointFrame.isNormalized(point.x, point.y) && scale > 1.0f) {
                                    break;
                                }
                                i++;
                            }
                        }
                        // lastScale follows the fingers even when a step is refused, so a refused
                        // change is dropped rather than saved up for the next move.
                        this.lastScale = spacing;
                    } else {
                        // Idle, or armed but not yet past 40 px: the move is left to the
                        // superclass.
                        return super.onTouch(view, motionEvent);
                    }
                    // Only drag and pinch steps redraw here and consume the event.
                    view.invalidate();
                    return true;
                } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    motionEvent.getX(1);
                    motionEvent.getY(1);
                    ZoomableImageView zoomableImageView = (ZoomableImageView) view;
                    // While the image itself is zoomed, the outline cannot be pinched: the state
                    // goes idle and the event is consumed without reaching the superclass.
                    if (!zoomableImageView.matrix.equals(zoomableImageView.initMatrix)) {
                        this.gestureState = 1;
                        return true;
                    }
                    // The starting spacing becomes the base for the first scale ratio; a pinch
                    // starts, after publishUpdate, only when the fingers are more than 10 px
                    // apart.
                    this.lastScale = TouchUtils.spacing(motionEvent);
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
            int gesture = this.gestureState;
            // Only a drag or pinch returns to idle and records an entry; an armed drag that never
            // passed 40 px keeps its state until the next down.
            if (gesture == state_drag || gesture == state_zoom) {
                this.gestureState = 1;
                ActionQueue actionQueue = this.actionQueue;
                if (actionQueue != null) {
                    // The entry carries the overlay's uuid and its points list as passed; no copy
                    // is made here.
                    actionQueue.push(new ActionEvent(faceShapeOverlay.uuid, 2, faceShapeOverlay.points));
                }
            }
        } else {
            ZoomableImageView zoomableImageView = (ZoomableImageView) view;
            // A first finger on an unzoomed image selects the nearest point; the outline drag is
            // armed only when no point was hit.
            if (zoomableImageView.matrix.equals(zoomableImageView.initMatrix)) {
                selectNearest((MatrixView) view, touch, hitRadius);
                if (!state.dragging) {
                    this.gestureState = state_readyDrag;
                    PointF last = this.lastTouch;
                    PointF copy = new PointF();
                    copy.x = touch.x;
                    copy.y = touch.y;
                    last.x = copy.x;
                    last.y = copy.y;
                } else {
                    this.gestureState = 1;
                }
            } else {
                // With the image zoomed, no outline gesture is armed and the touch is left to the
                // superclass.
                this.gestureState = 1;
            }
        }
        return super.onTouch(view, motionEvent);
    }
}

/*
 * Lets the user drag the points of PointDrawer items over a zoomable image, and draws those items
 * with their labels and a magnifier. On a press, onTouch calls selectNearest, which stores the
 * grabbed item, point and finger offset in the shared OverlayState and moves that item to the end
 * of items. Each move then writes the touch, converted to image coordinates, back into that point,
 * and a release, cancel or second finger ends the drag. Snapshots of the item's points go to the
 * ActionQueue when the drag starts and when it ends, and applyAction copies such snapshots back by
 * uuid. drawOverlay reads the same state, plus the bitmap cached at grab time, to paint the
 * magnifier.
 */
package measure.overlay;

import a1.UiUtils;
import app.context.GeometryUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velvovik.camerameasure.MainActivity;
import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import androidx.core.view.GestureDetectorCompat;
import history.ActionQueue;
import projection.MatrixView;
import host.OverlayHost;
import events.ActionEvent;
import app.drawing.LabelStyle;
import app.drawing.PointDrawer;
import app.drawing.PointFrame;

import java.util.ArrayList;
import java.util.Iterator;

public class OverlayHandler implements OverlayLayer
{
    /**
     * Items are drawn in list order, so the item moved to the end by selectNearest is painted over
     * the others.
     */
    public ArrayList<PointDrawer> items = new ArrayList<>();
    public ZoomableImageView imageView;
    public GestureDetectorCompat gestureDetector;

    public OverlayState state = new OverlayState();
    public OverlayHost host;

    /**
     * While null, no snapshots are pushed at grab or release, and publishUpdate does nothing.
     */
    public ActionQueue actionQueue = null;
    /**
     * Set on ACTION_DOWN for items with keepSelection, and used by drawOverlay as the magnifier's
     * source image; the magnifier is skipped while it is null.
     */
    public Bitmap cachedBitmap = null;

    public OverlayHandler(ZoomableImageView imageView) {
        this.imageView = imageView;
        this.gestureDetector = new GestureDetectorCompat(imageView.getContext(), new GestureListener());
    }

    @Override
    public final void onViewSizeChanged(ZoomableImageView view, int w, int h) { }

    /**
     * Returns null for an index out of range. If the removed item had a valid selection, the drag
     * state is cleared, because its itemIndex would otherwise point at whichever item moves into
     * that slot.
     */
    public final PointDrawer removeItemAt(int i) {
        if (i >= 0 && i < items.size()) {
            if (items.get(i).isSelectedValid()) {
                state.dragging = false;
                state.itemIndex = -1;
                state.pointIndex = -1;
            }
            return items.remove(i);
        } else {
            return null;
        }
    }

    /**
     * The hit test keeps the point whose screen distance, minus hitRadius, is lowest and below
     * zero. So only points within hitRadius qualify, and the nearest of them wins. Every item's
     * selectedIndex is cleared first, so at most one item ends up selected.
     */
    public final void selectNearest(MatrixView view, PointF touch, float hitRadius) {
        float closestDist = 0;
        // A gesture that ended without UP (cancelled) must not leave its drag behind.
        state.dragging = false;
        for (PointDrawer item : items) {
            item.selectedIndex = -1;
            if (item.enabled && item.visible) {
                for (int index = 0; index < item.points.size(); index++) {
                    PointF devPoint = view.toScreenPoint(item.getPixelPoint(index));
                    float dx = devPoint.x - touch.x;
                    float dy = devPoint.y - touch.y;
                    // Example: with hitRadius 60 and a point 45 px away, dist is -15; it beats a
                    // point 55 px away (-5), and a point 70 px away (+10) never qualifies.
                    float dist = (float) Math.sqrt(dx * dx + dy * dy) - hitRadius;
                    if (dist < closestDist) {
                        closestDist = dist;
                        state.dragging = true;
                        // indexOf is used because the for-each loop keeps no counter.
                        state.itemIndex = items.indexOf(item);
                        state.pointIndex = index;
                        state.offsetX = dx;
                        state.offsetY = dy;
                    }
                }
            }
        }

        int fixIndex = -1;

        if (state.dragging) {
            // Immediate visual selection
            PointDrawer item = items.get(state.itemIndex);
            int index = state.pointIndex;
            if (!item.points.isEmpty() && item.isValidIndex(index)) {
                item.selectedIndex = index;
            }
        }

        // Only the item given a selection above can pass here, since every selectedIndex was reset
        // at the start of the loop.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelectedValid()) {
                fixIndex = i;
                break;
            }
        }

        // The item is removed and appended so that it draws last. removeItemAt clears the drag
        // state, so it is restored here with the item's new index.
        if (fixIndex >= 0) {
            PointDrawer item = removeItemAt(fixIndex);
            addItem(item);
            state.dragging = true;
            state.itemIndex = items.indexOf(item);
            state.pointIndex = item.selectedIndex;
        }
    }

    /**
     * Returns the first item in the list, not the selected one, or null when the list is empty.
     */
    public final PointDrawer getActiveItem() {
        if (items.isEmpty() || items.size() <= 0) {
            return null;
        }
        return items.get(0);
    }

    public final void invalidateView() {
        imageView.invalidate();
    }

    @Override
    public void drawOverlay(ZoomableImageView view, Canvas canvas) {
        for (PointDrawer item : items) {
            if (imageView != null) {
                // Items are sized to the drawable's intrinsic size, falling back to the view size
                // when there is no drawable. This happens before the enabled check, so disabled
                // items are sized too.
                int w = imageView.getDrawable() != null
                        ? imageView.getDrawable().getIntrinsicWidth()
                        : imageView.getWidth();
                int h = imageView.getDrawable() != null
                        ? imageView.getDrawable().getIntrinsicHeight()
                        : imageView.getHeight();
                item.setSize(w, h);
            }

            Bitmap background = cachedBitmap;
            if (!item.enabled) continue;

            item.drawAll(canvas, view);
            item.drawSelected(canvas, view);

            // Labels
            if (item.labels != null && item.labels.size() > 0) {
                for (LabelStyle label : item.labels) {
                    // A label is skipped if it is hidden, its two indices are invalid or equal, or
                    // its text is empty.
                    if (!label.visible || !item.isValidIndex(label.startIndex) || !item.isValidIndex(label.endIndex) || label.startIndex == label.endIndex || label.text.length() <= 0)
                        continue;

                    switch (label.side) {
                        case 1: {
                            // Text above the line, rotated along it
                            String text = label.text;
                            PointF start = item.getPixelPoint(label.startIndex);
                            PointF end = item.getPixelPoint(label.endIndex);
                            float padding = label.padding;
                            Paint paint = label.paint;
                            if (view != null) {
                                start = view.toScreenPoint(start);
                                end = view.toScreenPoint(end);
                            }
                            // The width includes padding on both sides, so the text starts
                            // textWidth/2 left of the midpoint. For example, 100 px of text with 4
                            // px padding gives 108, and the text starts 54 px left.
                            float textWidth = paint.measureText(text) + UiUtils.dpToPx(padding) * 2;
                            paint.getTextSize();
                            PointF mid = GeometryUtils.midpoint(start, end);
                            float x = mid.x;
                            // drawText takes the baseline as y, so subtracting twice the padding
                            // lifts the text clear of the line.
                            float y = mid.y - UiUtils.dpToPx(padding) * 2;
                            canvas.save();
                            // GeometryUtils.angle is converted with toDegrees because
                            // canvas.rotate takes degrees. The pivot is the midpoint, so the text
                            // follows the segment's slope.
                            canvas.rotate((float) Math.toDegrees(GeometryUtils.angle(start, end)), mid.x, mid.y);
                            canvas.drawText(text, x - textWidth / 2.0F, y, paint);
                            canvas.restore();
                            break;
                        }

                        case 2: {
                            // Text below the line, rotated along it
                            String text = label.text;
                            PointF start = item.getPixelPoint(label.startIndex);
                            PointF end = item.getPixelPoint(label.endIndex);
                            float padding = label.padding;
                            Paint paint = label.paint;
                            if (view != null) {
                                start = view.toScreenPoint(start);
                                end = view.toScreenPoint(end);
                            }
                            float textWidth = paint.measureText(text) + UiUtils.dpToPx(padding) * 2;
                            float textSize = paint.getTextSize();
                            PointF mid = GeometryUtils.midpoint(start, end);
                            float x = mid.x;
                            // Adding textSize to the baseline puts the whole glyph height below
                            // the line, after one padding gap.
                            float y = mid.y + UiUtils.dpToPx(padding) + textSize;
                            canvas.save();
                            canvas.rotate((float) Math.toDegrees(GeometryUtils.angle(start, end)), mid.x, mid.y);
                            canvas.drawText(text, x - textWidth / 2.0F, y, paint);
                            canvas.restore();
                            break;
                        }
                    }
                }
            }

            // Selected magnifier
            if (item.visible) {
                // The magnifier appears only while selectionKept is true; the release handler sets
                // it to false.
                if (item.isSelectedValid() && item.selectionKept) {
                    PointF origin = item.getPixelPoint(item.selectedIndex);
                    float bgScale = item.magnifierZoom;
                    if (background != null) {
                        float margin = UiUtils.dpToPx(35.0F);
                        float radius = UiUtils.dpToPx(60.0F);

                        Paint strokePaint = new Paint();
                        strokePaint.setColor(Color.WHITE);
                        strokePaint.setStrokeWidth(UiUtils.dpToPx(1.5f));
                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setAntiAlias(true);

                        Paint shadePaint = new Paint();
                        shadePaint.setColor(Color.BLACK);
                        shadePaint.setStrokeWidth(UiUtils.dpToPx(1.5f));
                        shadePaint.setStyle(Paint.Style.STROKE);
                        shadePaint.setAntiAlias(true);
                        shadePaint.setAlpha(125);

                        // CLAMP repeats the edge pixels, so zooming near the image border shows
                        // stretched edges rather than empty space.
                        BitmapShader shader = new BitmapShader(background, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                        PointF screenPt = view.toScreenPoint(origin);

                        float w = canvas.getWidth();
                        canvas.getHeight();
                        float scaledDist = radius;

                        // By default the circle sits straight above the finger at a distance of
                        // radius.
                        PointF move = new PointF(0, -scaledDist);
                        float lift;

                        // Keep the magnifier inside the left, right and top edges
                        if (screenPt.x <= margin) {
                            float dx = screenPt.x - margin;
                            lift = (float) Math.sqrt(scaledDist * scaledDist - dx * dx);
                            move.x = margin - screenPt.x;
                            move.y = -lift;
                        } else if (screenPt.x >= w - margin) {
                            float dx = w - screenPt.x - margin;
                            lift = (float) Math.sqrt(scaledDist * scaledDist - dx * dx);
                            move.x = w - screenPt.x - margin;
                            move.y = -lift;
                        } else {
                            lift = scaledDist;
                        }

                        // When the lifted circle would pass the top edge, it is pushed sideways
                        // instead, toward the side with more room, and moved down to margin.
                        // Example: y = 20 gives dx = -15 and dy about 58.1, so at x = 300 the
                        // circle moves 58.1 left and 15 down.
                        if (screenPt.y <= lift + margin) {
                            float dx = screenPt.y - margin;
                            float dy = (float) Math.sqrt(scaledDist * scaledDist - dx * dx);
                            move.x = Math.signum((margin + dy) - screenPt.x) * dy;
                            move.y = margin - screenPt.y;
                        }

                        Matrix transform = view.getProjectionMatrix();
                        // A copy is made so the view's own projection matrix is not scaled.
                        Matrix shaderMatrix = new Matrix(transform);
                        // The shader reuses the image's projection and then scales it about the
                        // touch point by the item's magnifierZoom, so the circle shows an enlarged
                        // view of the area under the finger.
                        shaderMatrix.postScale(bgScale, bgScale, screenPt.x, screenPt.y);
                        shader.setLocalMatrix(shaderMatrix);

                        Paint shaderPaint = new Paint();
                        shaderPaint.setShader(shader);

                        canvas.save();
                        // The shader is drawn under the same translate, so the moved circle still
                        // shows the magnified area around the touch point, not the area it now
                        // covers.
                        canvas.translate(move.x, move.y);
                        canvas.drawCircle(screenPt.x, screenPt.y, margin, shaderPaint);

                        canvas.save();
                        // A half-transparent black ring offset by one pixel acts as a shadow under
                        // the white border.
                        canvas.translate(1, 1);
                        canvas.drawCircle(screenPt.x, screenPt.y, margin, shadePaint);
                        canvas.restore();
                        canvas.drawCircle(screenPt.x, screenPt.y, margin, strokePaint);
                        OverlayUtils.drawDot(canvas, screenPt, 7.0f);
                        canvas.restore();
                    }
                }
            }
        }

        // Each draw refreshes the host's options menu. Once the photo's matrix differs from its
        // initial matrix, the zoom hint animation is stopped.
        if (host != null) {
            MainActivity app = (MainActivity) host;
            app.invalidateOptionsMenu();
            ZoomableImageView photo = app.photoView;
            if (!photo.matrix.equals(photo.initMatrix)) {
                app.zoomHintAnimator.removeAllListeners();
                app.zoomHintAnimator.cancel();
            }
        }
    }

    /**
     * Items are compared with equals in a linear scan, so an item already present is not added
     * twice. A null item skips the scan and is appended.
     */
    public final void addItem(PointDrawer item) {
        boolean found = false;
        if (item != null) {
            Iterator<PointDrawer> it = items.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().equals(item)) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (!found) {
            items.add(item);
        }
    }

    public boolean isDraggable() {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        event.getX();
        event.getY();
        PointF touch = new PointF();
        // snapDistance is in dp and is converted to pixels, rounded by the int cast. For example,
        // 30 at density 2.0 gives 60.5, which becomes 60.
        float hitRadius = (int) (state.snapDistance * view.getResources().getDisplayMetrics().density + 0.5f);
        touch.x = event.getX();
        touch.y = event.getY();
        // ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN matches for any second
        // finger.
        switch (MotionEvent.ACTION_MASK & event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectNearest((MatrixView) view, touch, hitRadius);
                if (state.dragging) {

                    PointDrawer item = items.get(state.itemIndex);

                    // Records the points before they change, so the first step back restores the
                    // pre-drag position.
                    publishUpdate(item);

                    // The drawable's bitmap is cached here for the magnifier, and only for
                    // BitmapDrawable sources.
                    if (item.keepSelection) {
                        cachedBitmap = null;
                        if (imageView != null && imageView.getDrawable() instanceof BitmapDrawable) {
                            cachedBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        }
                        item.restoreSelection();
                    }

                    view.invalidate();
                }
                break;

            // With no break, this falls through into the release handling below.
            case MotionEvent.ACTION_POINTER_DOWN:
                event.getX(1);
                event.getY(1);
                // A second pointer ends the drag like a release, and so does a cancel

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (state.dragging) {
                    PointDrawer item = items.get(state.itemIndex);
                    if (actionQueue != null) {
                        // Pushes the points as they are after the drag, pairing with the snapshot
                        // taken at the start of the drag.
                        actionQueue.push(new ActionEvent(item.uuid, 2, item.points));
                    }
                    items.get(state.itemIndex).selectionKept = false;
                    state.dragging = false;
                }
                view.invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                if (state.dragging) {
                    // The offset is point minus touch from the grab, so the point keeps its
                    // distance from the finger. Example: a point at (100,100) grabbed at (90,95)
                    // gives an offset of (10,5); moving to (120,130) puts the point at (130,135).
                    touch.x += state.offsetX;
                    touch.y += state.offsetY;
                    // Clamped to the view bounds before converting, so a point cannot be dragged
                    // off the visible image.
                    touch.x = Math.min(Math.max(touch.x, 0.0f), (float) imageView.getWidth());
                    touch.y = Math.min(Math.max(touch.y, 0.0f), (float) imageView.getHeight());
                    PointF source = ((MatrixView) view).toImagePoint(touch);
                    items.get(state.itemIndex).setPoint(state.pointIndex, source);
                    view.invalidate();
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
                break;
        }
        // Every GestureListener callback reports the event as not consumed, so this returns false;
        // only a drag move returns true.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Skips the push when the latest action already belongs to this item, so grabbing the same
     * item repeatedly adds only one entry. lastAction is read only when the queue is non-empty.
     */
    public final void publishUpdate(PointDrawer item) {
        if (actionQueue != null) {
            if (!actionQueue.actions.isEmpty()) {
                if (item.uuid.equals(actionQueue.lastAction().uuid)) {
                    return;
                }
            }
            actionQueue.push(new ActionEvent(item.uuid, 2, item.points));
        }
    }

    /**
     * Updates the item with the event's uuid from the event's points. When no item matches, a new
     * one is built from an event of type 2 but is not added to the list; other types are skipped.
     */
    public final void applyAction(ActionEvent event) {
        if (event != null) {
            PointFrame op = null;
            String targetUuid = event.uuid;
            // The first item with a matching uuid receives the points.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).uuid.equals(targetUuid)) {
                    op = items.get(i);
                    break;
                }
            }
            if (op != null) {
                op.copyPointsFrom(event);
            } else {
                PointFrame newItem = null;
                if (event.type == 2) {
                    newItem = new PointDrawer();
                }
                if (newItem != null) {
                    newItem.copyPointsFrom(event);
                }
            }
        }
    }

    /**
     * No callback consumes an event: onSingleTapUp defers to isDraggable, which returns false
     * here.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return OverlayHandler.this.isDraggable();
        }
    }
}

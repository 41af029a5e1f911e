package com.velvovik.camerameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.context.GeometryUtils;
import app.drawing.PointDrawer;
import events.ActionEvent;
import history.ActionQueue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityEditTest {

    @Test
    public void aDraggedLandmarkTakesItsNeighboursAndUndoRedoAndResetRestoreTheOutline() throws Exception {
        MainActivity activity = MainScreen.start(
                new Intent(Intent.ACTION_VIEW, MainScreen.photo(480, 640))).get();
        PointDrawer outline = activity.measureController.getActiveItem();
        // Deep copy: a drag moves the same PointF objects in place, and a plain list copy would
        // follow them.
        List<PointF> detected = copy(outline.points);

        // The finger lands on landmark 2 (the right temple) and moves it 30 px to the left.
        drag(activity, outline, 2, -30, MotionEvent.ACTION_UP);
        List<PointF> dragged = copy(outline.points);

        // dx is in stored point units, not screen pixels: 30 px on screen gives a smaller positive
        // shift.
        float dx = detected.get(2).x - dragged.get(2).x;
        assertTrue(dx > 0.01f);
        // Points 1 to 3 shift by the same dx and keep their y, while points 0 and 4 stay put. The
        // drag carries one neighbour on each side.
        for (int i = 1; i <= 3; i++) {
            assertEquals(detected.get(i).x - dx, dragged.get(i).x, 1e-4f);
            assertEquals(detected.get(i).y, dragged.get(i).y, 1e-4f);
        }
        assertEquals(detected.get(4), dragged.get(4));
        assertEquals(detected.get(0), dragged.get(0));

        // Undo gives back the detected points exactly, and redo gives the dragged ones.
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertEquals(detected, outline.points);
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        assertEquals(dragged, outline.points);

        // A new drag after an undo drops the undone one: nothing is left to redo.
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        drag(activity, outline, 2, 30, MotionEvent.ACTION_UP);
        ActionQueue queue = activity.measureController.actionQueue;
        // Two entries with position 1, and the current one is not the undone drag: the new drag
        // took its place.
        assertEquals(2, queue.actions.size());
        assertEquals(1, queue.position);
        assertNotEquals(dragged.get(2), queue.current().points.get(2));

        // Reset restores the detected outline and leaves no position to undo.
        activity.findViewById(R.id.fab_reset).performClick();
        assertEquals(detected, outline.points);
        assertFalse(queue.position > 0);

        // Replaying an action of another kind, for an outline that is not there, changes nothing.
        activity.measureController.applyAction(new ActionEvent("none", 1, dragged));
        assertEquals(detected, outline.points);
    }

    @Test
    public void aCancelledDragEndsLikeAReleaseAndCanBeUndone() throws Exception {
        MainActivity activity = MainScreen.start(
                new Intent(Intent.ACTION_VIEW, MainScreen.photo(480, 640))).get();
        PointDrawer outline = activity.measureController.getActiveItem();
        List<PointF> detected = copy(outline.points);

        // A parent takes over the gesture halfway: the landmark stays where it was dragged.
        drag(activity, outline, 2, -30, MotionEvent.ACTION_CANCEL);
        // The cancel must clear the dragging state just as a release does.
        assertFalse(activity.measureController.state.dragging);
        assertNotEquals(detected, outline.points);

        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertEquals(detected, outline.points);
    }

    @Test
    public void theZoomHintPulsesAgainAfterEachRunUntilItIsCancelled() throws Exception {
        ObjectAnimator hint = MainScreen.start(new Intent()).get().zoomHintAnimator;
        // end() finishes one run. The hint starts again, so it still counts as started.
        hint.end();
        assertTrue(hint.isStarted());
        // Only cancel stops the pulsing for good.
        hint.cancel();
        assertFalse(hint.isStarted());
    }

    @Test
    public void aDoubleTapBesideThePhotoZoomsItWithItsEdgesAtOrBeyondTheirPlaces() throws Exception {
        MainActivity activity = MainScreen.start(
                new Intent(Intent.ACTION_VIEW, MainScreen.photo(480, 640))).get();
        ZoomableImageView photo = activity.photoView;
        RectF fitted = new RectF(0, 0, photo.getZoomableImageWidth(), photo.getZoomableImageHeight());
        // initMatrix maps the photo to the screen at its fitted scale.
        photo.initMatrix.mapRect(fitted);
        // The tap lands in the empty band beside the photo.
        assertTrue(fitted.left > 4);
        doubleTap(activity, fitted.left / 2, fitted.centerY());
        RectF zoomed = new RectF(0, 0, photo.getZoomableImageWidth(), photo.getZoomableImageHeight());
        photo.matrix.mapRect(zoomed);
        // The zoomed width is the double zoom times the fitted width. For example, a zoom of 2 on
        // 300 px fitted gives 600 px.
        assertEquals(photo.getDoubleZoom() * fitted.width(), zoomed.width(), 0.01f);
        // A tap beside the photo must not pull an edge inside its fitted place. Each edge may only
        // move outward.
        assertTrue(zoomed.left <= fitted.left + 0.01f);
        assertTrue(zoomed.right >= fitted.right - 0.01f);
        assertTrue(zoomed.top <= fitted.top + 0.01f);
        assertTrue(zoomed.bottom >= fitted.bottom - 0.01f);
    }

    @Test
    public void aDragAwayFromThePointsMovesTheWholeOutlineUntilThePhotoIsZoomed() throws Exception {
        MainActivity activity = MainScreen.start(
                new Intent(Intent.ACTION_VIEW, MainScreen.photo(480, 640))).get();
        PointDrawer outline = activity.measureController.getActiveItem();
        List<PointF> detected = copy(outline.points);

        // From the middle of the face, clear of every point, down: the whole outline follows.
        PointF centre = activity.photoView.toScreenPoint(GeometryUtils.midpoint(
                outline.getPixelPoint(3), outline.getPixelPoint(9)));
        swipe(activity, centre, 60);
        // All points share the same dy, and x stays unchanged, so the outline moved as a whole.
        float dy = outline.points.get(0).y - detected.get(0).y;
        assertTrue(dy > 0.01f);
        for (int i = 0; i < detected.size(); i++) {
            assertEquals(detected.get(i).x, outline.points.get(i).x, 1e-4f);
            assertEquals(detected.get(i).y + dy, outline.points.get(i).y, 1e-4f);
        }

        // A double tap zooms the photo; then a drag pans the photo and leaves the outline alone.
        List<PointF> moved = copy(outline.points);
        doubleTap(activity, centre.x, centre.y);
        // Once zoomed, matrix differs from initMatrix, and the drag below pans the photo instead.
        assertFalse(activity.photoView.matrix.equals(activity.photoView.initMatrix));
        swipe(activity, centre, 60);
        assertEquals(moved, outline.points);
    }

    /** The outline starts to follow once the finger is 40 px away, then moves dy more. */
    private static void swipe(MainActivity activity, PointF from, float dy) {
        touch(activity, MotionEvent.ACTION_DOWN, from.x, from.y);
        // The first 50 px passes the 40 px start, and the two later moves add dy in halves.
        touch(activity, MotionEvent.ACTION_MOVE, from.x, from.y + 50);
        touch(activity, MotionEvent.ACTION_MOVE, from.x, from.y + 50 + dy / 2);
        touch(activity, MotionEvent.ACTION_MOVE, from.x, from.y + 50 + dy);
        touch(activity, MotionEvent.ACTION_UP, from.x, from.y + 50 + dy);
    }

    /** Drags the point dx to the side and ends the gesture with the given action (up or cancel). */
    private static void drag(MainActivity activity, PointDrawer outline, int point, float dx, int end) {
        PointF at = activity.photoView.toScreenPoint(outline.getPixelPoint(point));
        touch(activity, MotionEvent.ACTION_DOWN, at.x, at.y);
        // A move at half way, then one at the end, so the point sees a real drag before the
        // gesture ends.
        touch(activity, MotionEvent.ACTION_MOVE, at.x + dx / 2, at.y);
        touch(activity, MotionEvent.ACTION_MOVE, at.x + dx, at.y);
        // The end event carries the final position, so up and cancel both leave the point moved by
        // dx.
        touch(activity, end, at.x + dx, at.y);
    }

    private static void doubleTap(MainActivity activity, float x, float y) {
        for (int tap = 0; tap < 2; tap++) {
            // 100 ms apart keeps the taps within the usual double-tap timeout and gives each event
            // a later time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            touch(activity, MotionEvent.ACTION_DOWN, x, y);
            touch(activity, MotionEvent.ACTION_UP, x, y);
        }
    }

    private static void touch(MainActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The time comes from the shadow clock, so advanceBy above moves it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.photoView.dispatchTouchEvent(event);
        // Dispatch has already returned, so the event can go back to the pool.
        event.recycle();
    }

    /**
     * New PointF objects, so later edits to the outline leave the copy as it was.
     */
    private static List<PointF> copy(List<PointF> points) {
        List<PointF> copy = new ArrayList<>();
        for (PointF p : points) {
            copy.add(new PointF(p.x, p.y));
        }
        return copy;
    }
}

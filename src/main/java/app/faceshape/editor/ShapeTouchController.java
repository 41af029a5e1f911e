/*
 * Turns touches on the zoomable image into edits of the first overlay frame: a press inside the
 * frame's rotated bounds followed by a move translates all its points, and the release publishes
 * them to the action queue. Handles grow on press and shrink on release through one shared grow
 * animator and one shared shrink animator. Selecting the handle with index 2 opens a color picker
 * whose choice tints the frame. The mode field carries state across the down, move and up events
 * of one gesture.
 */
package app.faceshape.editor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import com.android.colorpicker.ColorPickerPalette;
import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import app.drawing.PointDrawer;
import events.ActionEvent;
import app.context.GeometryUtils;
import measure.overlay.OverlayHandler;
import projection.MatrixView;

// Handles input on vector overlay items.
public final class ShapeTouchController extends OverlayHandler {

  // Touch modes.
  static final int STATE_IDLE = 1;
  static final int STATE_PRESSED = 2;
  static final int STATE_TRANSLATE = 3;
  static final int STATE_TRANSFORM = 6;

  /**
   * Radius that shown handles grow to; shrinking returns them to zero.
   */
  private static final float FULL_HANDLE_RADIUS = 10;
  /**
   * Used as the snap distance in density-independent units; onTouch multiplies it by screen
   * density to get the hit radius in pixels.
   */
  private static final float SELECT_CORNER_SIZE = 25;
  /**
   * Milliseconds, as passed to ValueAnimator.setDuration.
   */
  private static final long ANIMATION_DURATION = 150;

  public int mode = STATE_IDLE;
  /**
   * Previous screen position of a translate drag; each move converts the step from it into image
   * units.
   */
  public PointF lastPoint = new PointF();
  /**
   * Both animators are reused and reconfigured by startAnimation on every call.
   */
  public ValueAnimator growAnimator = new ValueAnimator();
  public ValueAnimator shrinkAnimator = new ValueAnimator();

  public ShapeTouchController(final ZoomableImageView imageView) {
    super(imageView);
    state.snapDistance = SELECT_CORNER_SIZE;
  }

  @Override
  public void drawOverlay(final ZoomableImageView view, final Canvas canvas) {
    super.drawOverlay(view, canvas);
  }

  @Override
  public boolean isDraggable() {
    // Only the first item with a valid selection is considered; with none, the overlay is not
    // draggable.
    PointDrawer selectedDrawer = null;
    for (Object item : items) {
      PointDrawer drawer = (PointDrawer) item;
      if (drawer.isSelectedValid()) {
        selectedDrawer = drawer;
        break;
      }
    }
    if (selectedDrawer == null) {
      return false;
    }
    FrameHandles handles = (FrameHandles) selectedDrawer;
    // Handle index 2 opens the color picker instead of acting as a plain handle, yet the method
    // still returns true.
    if (handles.selectedIndex == 2) {
      Activity activity = null;
      final ShapePointsModel frame = handles.frame;
      Context context = imageView.getContext();
      // Unwraps context wrappers until an Activity is found, since the dialog needs its fragment
      // manager.
      while (context instanceof ContextWrapper) {
        if (context instanceof Activity) {
          activity = (Activity) context;
          break;
        }
        context = ((ContextWrapper) context).getBaseContext();
      }
      if (activity == null) {
        return true;
      }
      final int[] colors = activity.getResources().getIntArray(R.array.frame_colors_2);
      final int columns = 4;
      final com.android.colorpicker.ColorPickerDialog fragment = new com.android.colorpicker.ColorPickerDialog();
      final int selectedColor = frame.tintColor;
      final int size = colors.length;
      final Bundle args = new Bundle();
      args.putInt("title_id", R.string.color_picker_default_title);
      args.putInt("columns", columns);
      args.putInt("size", size);
      fragment.setArguments(args);
      // The palette is redrawn only if the new dialog already has one.
      if (fragment.colors != colors || fragment.selectedColor != selectedColor) {
        fragment.colors = colors;
        fragment.selectedColor = selectedColor;
        ColorPickerPalette palette = fragment.palette;
        if (palette != null) {
          palette.drawPalette(selectedColor, fragment.colorDescriptions, colors);
        }
      }
      // The listener writes the chosen color back into this frame and redraws.
      fragment.listener = new ColorSelectionListener(this, frame);
      fragment.show(activity.getFragmentManager(), "color_picker");
    }
    return true;
  }

  /**
   * Reconfigures a shared animator from start to end radius and restarts it. Old listeners are
   * removed first so a previous run's callbacks cannot touch the handles; for a grow from 0 to 10,
   * reverse is true.
   */
  public void startAnimation(
      final FrameHandles drawer,
      final ValueAnimator animator,
      final float start,
      final float end,
      int delay) {
    if (animator == null) {
      return;
    }
    final boolean reverse = end > start;
    animator.setFloatValues(start, end);
    animator.setDuration(ANIMATION_DURATION).setStartDelay(delay);
    animator.setInterpolator(new AnticipateOvershootInterpolator());
    animator.removeAllListeners();
    animator.addUpdateListener(new PointAnimationUpdateListener(this, drawer));
    animator.addListener(new PointAnimationListener(this, drawer, reverse));
    animator.start();
  }

  /**
   * Does nothing if handles are already hidden; otherwise it cancels any running shrink without
   * its end callback and starts a new one after delay milliseconds.
   */
  public void animateShrink(final FrameHandles drawer, int delay) {
    if (!drawer.handlesVisible) {
      return;
    }
    if (shrinkAnimator != null) {
      shrinkAnimator.removeAllListeners();
      shrinkAnimator.cancel();
    }
    startAnimation(drawer, shrinkAnimator, FULL_HANDLE_RADIUS, 0, delay);
  }

  public void animateGrow(final FrameHandles drawer) {
    // Handles that are still shown only have a pending delayed shrink cancelled, so they stay
    // visible without regrowing.
    if (drawer.handlesVisible) {
      if (shrinkAnimator != null) {
        shrinkAnimator.removeAllListeners();
        shrinkAnimator.cancel();
      }
      return;
    }
    startAnimation(drawer, growAnimator, 0, FULL_HANDLE_RADIUS, 0);
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    final float x = event.getX();
    final float y = event.getY();
    final PointF screenPoint = new PointF();

    // With a snap distance of 25 and density 2, the hit radius is (int) 50.5 = 50 pixels.
    final float hitRadius = (int) (state.snapDistance * v.getResources().getDisplayMetrics().density + 0.5f);
    // Get the x/y coordinates of the touch event
    screenPoint.x = x;
    screenPoint.y = y;

    // Only the first overlay item is hit-tested and moved, whichever item selectNearest makes
    // active.
    PointDrawer selectedDrawer = items.get(0);
    if (selectedDrawer != null && !selectedDrawer.points.isEmpty()) {
      final PointF firstImage = selectedDrawer.getPixelPoint(0);
      final PointF secondImage = selectedDrawer.getPixelPoint(1);
      // Points 0, 1 and 3 serve as corners, so the frame needs at least four points.
      final PointF fourImage = selectedDrawer.getPixelPoint(3);
      float angle = (float) Math.toDegrees(GeometryUtils.angle(firstImage, secondImage));
      final MatrixView matrixView = (MatrixView) v;
      PointF imagePoint = matrixView.toImagePoint(screenPoint);
      Matrix matrix = new Matrix();
      // Rotate the points so that the frame is axis-aligned.
      matrix.setRotate(-angle, firstImage.x, firstImage.y);
      // The touch point is rotated together with the corners so all of them are tested in the same
      // axis-aligned frame.
      float[] values = new float[] {
        firstImage.x, firstImage.y, secondImage.x, secondImage.y,
        fourImage.x, fourImage.y, imagePoint.x, imagePoint.y
      };
      matrix.mapPoints(values);
      // RectF.contains needs left below right and top below bottom, so a frame whose rotated
      // corners come out reversed never counts as touched inside.
      final RectF handleRect = new RectF(values[0], values[1], values[2], values[5]);

      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
          mode = STATE_IDLE;
          // Select the nearest selectable drawer.
          selectNearest(matrixView, screenPoint, hitRadius);
          // A snap to a nearby handle takes priority: handles grow and mode stays idle, and the
          // event goes on to the superclass.
          if (state.dragging) {
            // Animate show the handles.
            animateGrow((FrameHandles) getActiveItem());
            mode = STATE_IDLE;
          } else if (handleRect.contains(values[6], values[7])) {
            mode = STATE_PRESSED;
            // Initialize the x/y position.
            lastPoint.x = screenPoint.x;
            lastPoint.y = screenPoint.y;
            // Animate show the handles.
            animateGrow((FrameHandles) getActiveItem());
            // The down is consumed here and is not passed to the superclass.
            return true;
          } else {
            // Touched outside the frame.
            mode = STATE_TRANSFORM;
          }
          return super.onTouch(v, event);
        }
        case MotionEvent.ACTION_UP: {
          final FrameHandles handles;
          // Handles hide 2500 ms after a release, or at once when the press began outside the
          // frame.
          int delay = 2500;
          if (mode == STATE_TRANSFORM) {
            handles = (FrameHandles) getActiveItem();
            delay = 0;
          } else {
            handles = (FrameHandles) getActiveItem();
          }
          // Animate shrink after a delay.
          animateShrink(handles, delay);
          if (mode == STATE_TRANSLATE) {
            // Finish the translate and publish the new points.
            mode = STATE_IDLE;
            if (actionQueue != null) {
              // Records the drawer's id and its points after the move.
              actionQueue.push(new ActionEvent(selectedDrawer.uuid, 2, selectedDrawer.points));
            }
            return true;
          }
          break;
        }
        case MotionEvent.ACTION_MOVE: {
          // The first move inside the frame publishes the current state and resets the anchor
          // before switching to translate.
          if (mode == STATE_PRESSED && handleRect.contains(values[6], values[7])) {
            publishUpdate(selectedDrawer);
            lastPoint.x = screenPoint.x;
            lastPoint.y = screenPoint.y;
            mode = STATE_TRANSLATE;
          }
          if (mode == STATE_TRANSLATE) {
            PointF lastImagePt = lastPoint;
            Matrix mat = new Matrix();
            // Inverting the projection maps both screen points into image coordinates, so with a
            // pure 2x scale a 20-pixel finger move shifts the points by 10 image units.
            matrixView.getProjectionMatrix().invert(mat);
            float[] matPoints = new float[] {lastImagePt.x, lastImagePt.y, screenPoint.x, screenPoint.y};
            mat.mapPoints(matPoints);
            float dx = matPoints[2] - matPoints[0];
            float dy = matPoints[3] - matPoints[1];
            selectedDrawer.movePoints(dx, dy);
            // The anchor is updated in place so the next move measures only its own step.
            lastImagePt = this.lastPoint;
            lastImagePt.x = screenPoint.x;
            lastImagePt.y = screenPoint.y;
            v.invalidate();
            return true;
          }
          break;
        }
      }
    }
    // Any event not consumed above, including every event when the first item has no points, goes
    // to the superclass.
    return super.onTouch(v, event);
  }
}

/*
 * Tracks whether a frame's point handles are visible across one radius animation. It aborts the
 * animation while a handle is dragged or the frame is being translated.
 */
package app.faceshape.editor;

import android.animation.Animator;

public final class PointAnimationListener implements Animator.AnimatorListener {

    public final ShapeTouchController owner;
    public final FrameHandles handles;
    public final boolean reverse;

    public PointAnimationListener(final ShapeTouchController owner,
                                  final FrameHandles handles, final boolean reverse) {
        this.owner = owner;
        this.handles = handles;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        handles.handlesVisible = true;
        // If the handles are locked or if in translation mode, cancel
        // the entire operation.
        final boolean locked =
                (handles.isSelectedValid() && owner.state.dragging)
                        || owner.mode == ShapeTouchController.STATE_TRANSLATE;
        if (locked) {
            // Listeners are removed before cancelling, so onAnimationEnd does not run and
            // handlesVisible stays true.
            animation.removeAllListeners();
            animation.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // reverse is true for a grow (end above start), so handles stay visible after growing and
        // are hidden after shrinking.
        handles.handlesVisible = reverse;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

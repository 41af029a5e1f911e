/*
 * Copies each animated value into the handle radius and redraws, so handles grow or shrink frame
 * by frame while an animator runs.
 */
package app.faceshape.editor;

import android.animation.ValueAnimator;

public final class PointAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final ShapeTouchController owner;
    public final FrameHandles handles;

    public PointAnimationUpdateListener(final ShapeTouchController owner, final FrameHandles handles) {
        this.owner = owner;
        this.handles = handles;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast relies on the animator being set up with float values, as startAnimation does
        // with setFloatValues.
        handles.pointRadius = (Float) animation.getAnimatedValue();
        owner.invalidateView();
    }
}

package app.faceshape;

import android.animation.Animator;

/**
 * Restarts the animation whenever it ends, so it loops until cancelled from elsewhere.
 */
public final class LoopingAnimatorListener implements Animator.AnimatorListener {

    @Override
    public final void onAnimationStart(final Animator animation) {
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // cancel also leads to onAnimationEnd, so cancelling alone restarts the loop.
        animation.start();
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}

package app.faceshape;

import android.animation.Animator;

/**
 * Restarts the animation whenever it ends, so it loops until cancelled from elsewhere.
 */
public final class LoopingAnimatorListener implements Animator.AnimatorListener {
    public boolean cancelled = false;

    @Override
    public final void onAnimationStart(final Animator animation) {
        cancelled = false;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        // cancel also leads to onAnimationEnd, so an end that follows a cancel does not restart.
        if (!cancelled) {
            animation.start();
        }
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationRepeat(final Animator animation) {
    }
}

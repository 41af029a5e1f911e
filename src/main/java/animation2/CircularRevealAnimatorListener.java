/*
 * Ties a circular-reveal widget's cache to an animation. The cache is built when the animation
 * starts and destroyed when it ends, so it exists only while the reveal is running.
 */
package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class CircularRevealAnimatorListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget callback;

    public CircularRevealAnimatorListener(CircularRevealWidget circularRevealWidget) {
        this.callback = circularRevealWidget;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.callback.destroyCircularRevealCache();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.callback.buildCircularRevealCache();
    }
}

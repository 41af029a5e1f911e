package animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.b_2;

/**
 * Forwards animation start and end to the reveal widget so it can prepare before and clean up
 * after the reveal.
 */
public final class CircularRevealAnimatorListener extends AnimatorListenerAdapter {
    public final b_2 callback;

    public CircularRevealAnimatorListener(b_2 circularRevealWidget) {
        this.callback = circularRevealWidget;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.callback.a();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.callback.b();
    }
}

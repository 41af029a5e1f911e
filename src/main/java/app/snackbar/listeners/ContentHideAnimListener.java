package app.snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Mirror of the show listener: fades the children out with no delay, then notifies the bar; the
 * int argument is unused.
 */
public final class ContentHideAnimListener extends AnimatorListenerAdapter {
    private static final float ALPHA_TRANSPARENT = 0.0F;
    private static final float ALPHA_FULL = 1.0F;
    private static final long FADE_OUT_ANIMATION_DURATION = 180;
    private static final long ANIMATION_DELAY = 0;

    public final BaseTransientBottomBar bar;

    public ContentHideAnimListener(final BaseTransientBottomBar bar, final int todo) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animationStart) {
        final SnackbarContentLayout contentLayout = (SnackbarContentLayout) bar.d;
        // Forcing alpha to 1 first makes the 180 ms fade run from fully opaque whatever the prior
        // state.
        contentLayout.a.setAlpha(ALPHA_FULL);
        contentLayout.a
                .animate()
                .alpha(ALPHA_TRANSPARENT)
                .setDuration(FADE_OUT_ANIMATION_DURATION)
                .setStartDelay(ANIMATION_DELAY)
                .start();
        // As on show, only a visible second child is animated.
        if (contentLayout.b.getVisibility() == View.VISIBLE) {
            contentLayout.b.setAlpha(ALPHA_FULL);
            contentLayout.b
                    .animate()
                    .alpha(ALPHA_TRANSPARENT)
                    .setDuration(FADE_OUT_ANIMATION_DURATION)
                    .setStartDelay(ANIMATION_DELAY)
                    .start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.c();
    }

}

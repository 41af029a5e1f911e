package app.snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Fades the content children in while the bar's own show animation runs, then notifies the bar at
 * the end.
 */
public final class ContentShowAnimListener extends AnimatorListenerAdapter {
    private static final float ALPHA_TRANSPARENT = 0.0F;
    private static final float ALPHA_FULL = 1.0F;
    private static final long FADE_IN_ANIMATION_DURATION = 180;
    private static final long ANIMATION_DELAY = 70;

    public final BaseTransientBottomBar bar;

    public ContentShowAnimListener(final BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animationStart) {
        // Assumes the bar's content view is a SnackbarContentLayout; any other view type throws
        // ClassCastException here.
        final SnackbarContentLayout contentLayout = (SnackbarContentLayout) bar.d;
        // Alpha is reset to 0 first so the fade always starts transparent, even if a hide fade
        // left it partway.
        contentLayout.a.setAlpha(ALPHA_TRANSPARENT);
        contentLayout.a
                .animate()
                .alpha(ALPHA_FULL)
                .setDuration(FADE_IN_ANIMATION_DURATION)
                .setStartDelay(ANIMATION_DELAY)
                .start();
        // Only a visible second child is faded, so a hidden one is not left with a changed alpha.
        if (contentLayout.b.getVisibility() == View.VISIBLE) {
            contentLayout.b.setAlpha(ALPHA_TRANSPARENT);
            contentLayout.b
                    .animate()
                    .alpha(ALPHA_FULL)
                    .setDuration(FADE_IN_ANIMATION_DURATION)
                    .setStartDelay(ANIMATION_DELAY)
                    .start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.d();
    }
}

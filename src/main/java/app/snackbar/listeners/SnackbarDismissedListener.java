package app.snackbar.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * Forwards the end of the dismiss animation to the bar; the delay argument is never used.
 */
public final class SnackbarDismissedListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    public SnackbarDismissedListener(final BaseTransientBottomBar bar, final int delay) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        bar.c();
    }
}

package app.snackbar.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Wraps a user action listener so that tapping the action also dismisses the snackbar.
 */
public final class SnackbarActionListener implements View.OnClickListener {

    public final Snackbar snackbar;
    public final View.OnClickListener listener;

    public SnackbarActionListener(final Snackbar snackbar, final View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch the click to the action listener.
        listener.onClick(v);
        // Dismiss this snackbar.
        snackbar.b(1);
    }

}

package app.snackbar.listeners;

/**
 * Posted task that tells the wrapped target's bar to run its dismiss callback.
 */
public final class DismissRunnable implements Runnable {

    public final com.google.android.material.snackbar.f_2 target;

    public DismissRunnable(final com.google.android.material.snackbar.f_2 target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.a.c();
    }

}

package app.snackbar.listeners;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import e0.l_2;
import e0.w_2;

/**
 * Copies the three inset values into the bar, then has the bar apply them.
 */
public final class WindowInsetsListener implements l_2 {
    public final BaseTransientBottomBar bar;

    public WindowInsetsListener(final BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public w_2 a(View v, w_2 insets) {
        bar.h = insets.a();
        bar.i = insets.b();
        bar.j = insets.c();
        // Must run after all three fields are set so the bar sees a consistent set of values.
        bar.f();
        // Insets are returned unchanged, so other views still receive them.
        return insets;
    }
}

package app.snackbar.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.snackbar.BaseTransientBottomBar;

// Lets accessibility services dismiss the bar.
public final class DismissAccessibilityDelegate extends e0.a_2 {
    public final BaseTransientBottomBar bar;

    public DismissAccessibilityDelegate(final BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void d(View host, f0.c info) {
        // Base node info is filled first; the dismiss action and flag are added on top of it.
        a.onInitializeAccessibilityNodeInfo(host, info.a);
        info.a(AccessibilityNodeInfo.ACTION_DISMISS);
        info.i(true);
    }

    @Override
    public boolean g(View host, int action, Bundle args) {
        // Only the dismiss action is handled here; every other action goes to the default
        // handling.
        if (action == AccessibilityNodeInfo.ACTION_DISMISS) {
            bar.a();
            return true;
        }
        return super.g(host, action, args);
    }
}

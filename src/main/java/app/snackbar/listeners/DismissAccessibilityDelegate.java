/*
 * Exposes a dismiss action on the bar's view to accessibility services and carries it out by
 * dismissing the bar; every other action goes to the default handling.
 */
package app.snackbar.listeners;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;

// Lets accessibility services dismiss the bar.
public final class DismissAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final BaseTransientBottomBar bar;

    public DismissAccessibilityDelegate(final BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Both the action and the dismissable flag are set, so services can offer the dismiss
        // gesture.
        info.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
        info.setDismissable(true);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        if (action == AccessibilityNodeInfo.ACTION_DISMISS) {
            bar.dismiss();
            // Returning true reports the dismiss as handled, so the default handling is skipped.
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}

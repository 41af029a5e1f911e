package rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

import com.velvovik.vtplib.guihelper.apprater.RaterDialogLayout;

import app.camera.UsageStats;

/**
 * Shows the star rater in a dialog. Closing it without submitting counts as a rate cancel.
 */
public final class RateDialog {

    /** The dialog shown last; its owner dismisses it when it goes away. */
    public static Dialog dialog;

    public static void show(Activity activity) {
        RaterDialogLayout layout = new RaterDialogLayout(activity);
        // Replaces the static reference, so an earlier dialog is no longer reachable through it.
        dialog = new Dialog(activity);
        // Must come before setContentView; a window feature cannot be requested once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        layout.dialog = dialog;
        // Only cancel() reaches this listener, not a plain dismiss(), so only cancels are counted.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                UsageStats.getInstance().rateCancelCount++;
            }
        });
        dialog.show();
    }
}

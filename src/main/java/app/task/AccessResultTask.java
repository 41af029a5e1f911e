/*
 * Runs with a license check result string id and moves the start activity on: an allow result
 * shows a status text, hides the progress bar and opens MainActivity, while a don't-allow result
 * opens VtpALCRActivity; both then finish the start activity.
 */
package app.task;

import android.content.Intent;
import android.view.View;

import com.velvovik.camerameasure.MainActivity;
import com.velvovik.faceshapemeter.gui.VtpALCRActivity;
import com.velvovik.faceshapemeter.gui.VtpPHStartActivity;
import com.velvovik.faceshapemeterpro.R;

/**
 * Opens the next screen depending on the result of the license check.
 */
public final class AccessResultTask implements Runnable {
    public final int stringId;
    public final VtpPHStartActivity activity;

    public AccessResultTask(VtpPHStartActivity phStartActivity, int i) {
        this.activity = phStartActivity;
        this.stringId = i;
    }

    @Override
    public final void run() {

        // Only these two ids act; any other value leaves the start screen as it is. INVISIBLE
        // hides the progress bar while keeping its layout space.
        if (stringId == R.string.allow) {
            activity.statusView.setText("Access allowed");
            activity.progressBar.setVisibility(View.INVISIBLE);
            Intent SharedPreferencesMeasureActivityIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
            activity.startActivity(SharedPreferencesMeasureActivityIntent);
            activity.finish();
        }
        if (stringId == R.string.dont_allow) {
            Intent LicenseCheckResultActivity = new Intent(activity.getApplicationContext(), VtpALCRActivity.class);
            activity.startActivity(LicenseCheckResultActivity);
            activity.finish();
        }
    }
}

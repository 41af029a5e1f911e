package app.task;

import com.velvovik.faceshapemeter.gui.VtpALCIActivity;

/**
 * Loads the license state of VtpALCIActivity and starts its license check.
 */
public final class ActivityInitTask implements Runnable {
    public final VtpALCIActivity activity;

    public ActivityInitTask(VtpALCIActivity alCIActivity) {
        this.activity = alCIActivity;
    }

    @Override
    public final void run() {
        activity.state.load();
        activity.licenseChecker.checkAccess(activity.licenseCallback);
    }
}

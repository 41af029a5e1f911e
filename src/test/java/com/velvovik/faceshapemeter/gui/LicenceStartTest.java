package com.velvovik.faceshapemeter.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode;
import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import start.StartApp;

@RunWith(RobolectricTestRunner.class)
public class LicenceStartTest {

    @Test
    public void theLauncherLandsOnTheRefusalScreenWhoseBuyOpensTheStoreAndExitCloses() throws Exception {
        // A launch without a licence grant lands on the refusal screen.
        VtpALCRActivity activity = (VtpALCRActivity) StartApp.launch();

        activity.findViewById(R.id.buy_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Buy opens this package's store page through the market scheme.
        assertEquals("market://details?id=com.velvovik.faceshapemeterpro", intent.getDataString());
        // Buy leaves the refusal screen open, and only exit closes it.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondStartOverTheSameAppDataLandsOnTheRefusalScreenAgain() throws Exception {
        // The first launch writes app data. The second launch reads that data and must still be
        // refused.
        StartApp.launch();
        assertTrue(StartApp.launch() instanceof VtpALCRActivity);
    }

    /** A checker whose check ends in an error of its own, as the licensing service may report. */
    @Implements(LicenseChecker.class)
    public static class FailingChecker {
        @Implementation
        protected void checkAccess(LicenseCheckerCallback callback) {
            callback.applicationError(ApplicationErrorCode.NOT_MARKET_MANAGED);
        }
    }

    @Test
    @Config(shadows = FailingChecker.class, instrumentedPackages = "com.android.vending.licensing")
    public void anErrorFromTheCheckerShowsItsTextAndHidesTheProgress() {
        VtpALCIActivity activity = Robolectric.buildActivity(VtpALCIActivity.class).setup().get();
        // The status and progress views are set only once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // The status text is "Application error: " followed by the error code's name.
        assertEquals("Application error: NOT_MARKET_MANAGED", activity.statusView.getText().toString());
        // INVISIBLE rather than GONE, so the bar keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSecondStartRoutesARefusalToTheRefusalScreen() {
        // This start screen forwards a refusal and finishes itself.
        VtpPHStartActivity activity = Robolectric.buildActivity(VtpPHStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VtpALCRActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The refusal screen it routes to starts: the app's flags still show it installed.
        Robolectric.buildActivity(VtpALCRActivity.class, next).setup();
    }
}

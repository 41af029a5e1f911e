package com.velvovik.faceshapemeter.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VtpALCRActivityTest {

    @Test
    public void buyOpensTheStorePageAndExitCloses() {
        VtpALCRActivity activity = Robolectric.buildActivity(VtpALCRActivity.class).setup().get();

        activity.findViewById(R.id.buy_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.velvovik.faceshapemeterpro", intent.getDataString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());
    }
}

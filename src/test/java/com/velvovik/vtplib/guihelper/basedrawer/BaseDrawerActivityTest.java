package com.velvovik.vtplib.guihelper.basedrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;

import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.guihelper.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDrawerActivityTest {

    @Test
    public void drawerPicksOpenTheirScreensAndBackClosesTutorialOrDrawer() {
        BaseDrawerActivity activity = Robolectric.buildActivity(BaseDrawerActivity.class).setup().get();
        activity.setContentView(R.layout.activity_screen_slide);
        // The screen's own layout lies beneath the drawer panel.
        assertEquals(R.id.vtplib_guihelper_nav_view, activity.drawerLayout.getChildAt(1).getId());

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_tools));
        assertEquals("market://search?q=com.velvovik", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_help));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.tutorialOverlay.isAttached());
        activity.onBackPressed();
        assertFalse(activity.tutorialOverlay.isAttached());
        assertFalse(activity.isFinishing());

        // With the drawer open, Back closes it and stays.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}

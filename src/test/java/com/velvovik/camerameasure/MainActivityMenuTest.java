package com.velvovik.camerameasure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.cameramodule.CameraActivity;
import com.velvovik.vtplib.guihelper.AboutActivity;
import com.velvovik.vtplib.guihelper.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tutorial.TutorialOverlay;
import rating.RateDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the main screen after the given number of earlier launches. */
    private MainActivity start(long launches) throws Exception {
        // commit() stores the count before the screen starts and reads it. A count of 0 is the
        // first run.
        app.getSharedPreferences("app_prefs", 0).edit().putLong("launch_count", launches).commit();
        return MainScreen.start(new Intent()).get();
    }

    private static void idle() {
        // One second of main-looper time lets delayed work, such as a snackbar or a tutorial step,
        // run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** What the last pick opened: a screen, a dialog or the tutorial, closed again after. */
    private static String opened(MainActivity activity) {
        // Each finding is consumed or closed, so the next pick starts with nothing shown.
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null) {
            return intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getType());
        }
        if (RateDialog.dialog != null && RateDialog.dialog.isShowing()) {
            RateDialog.dialog.dismiss();
            return "rate dialog";
        }
        if (activity.tutorialOverlay.isAttached()) {
            activity.tutorialOverlay.detach();
            return "tutorial";
        }
        return "nothing";
    }

    @Test
    public void eachDrawerAndOptionItemOpensWhatItNames() throws Exception {
        MainActivity activity = start(1);
        // Granted after start, so the gallery and camera items open directly. The starts made
        // while launching are cleared.
        shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        shadowOf(activity).clearNextStartedActivities();
        Object[][] drawer = {
            {R.id.nav_camera, CameraActivity.class.getName()},
            {R.id.nav_gallery, Intent.ACTION_GET_CONTENT + " image/*"},
            {R.id.nav_rate, "rate dialog"},
            {R.id.nav_tools, Intent.ACTION_VIEW + " market://search?q=com.velvovik"},
            {R.id.nav_share, ShareActivity.class.getName()},
            {R.id.nav_help, "tutorial"},
            {R.id.nav_about, AboutActivity.class.getName()},
        };
        for (Object[] pick : drawer) {
            activity.navigationView.getMenu().performIdentifierAction((Integer) pick[0], 0);
            // The item's resource name is the failure message.
            assertEquals(activity.getResources().getResourceEntryName((Integer) pick[0]), pick[1], opened(activity));
        }
        Object[][] options = {
            {R.id.action_about, AboutActivity.class.getName()},
            {R.id.action_tools, Intent.ACTION_VIEW + " https://play.google.com/store/search?q=com.velvovik"},
            {R.id.action_help, "tutorial"},
            {R.id.action_upgrade, "nothing"},
        };
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (Object[] pick : options) {
            toolbar.getMenu().performIdentifierAction((Integer) pick[0], 0);
            assertEquals(activity.getResources().getResourceEntryName((Integer) pick[0]), pick[1], opened(activity));
        }
    }

    @Test
    public void withoutAStoreAppTheToolsItemOpensTheDevelopersPageOnTheWeb() throws Exception {
        MainActivity activity = start(1);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the developer page link resolves. With checkActivities(true), starting an intent
        // that nothing handles fails, so the item must fall back to the web address.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.vtplib_guihelper_market_developer_page_link))), browser);
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clearNextStartedActivities();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_tools, 0);
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/search?q=com.velvovik", opened(activity));
    }

    @Test
    public void theFirstRunAsksForThePermissionsAndMissingOnesShowSettingsOrRetry() throws Exception {
        MainActivity activity = start(1);
        // The first run asks for all of PERMISSIONS at once, with code 111.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(MainActivity.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();

        // Denied for good: the snackbar leads to the app's settings.
        activity.findViewById(R.id.fab_gallery).performClick();
        assertEquals(activity.getString(R.string.permission_request_settings), snackbarAction(activity));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:" + app.getPackageName(), opened(activity));

        // Denied once: the snackbar asks again, and once granted the camera opens.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MainActivity.PERMISSIONS[1], true);
        activity.findViewById(R.id.fab_camera).performClick();
        assertEquals(activity.getString(R.string.permission_request_retry), snackbarAction(activity));
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        // Both results are 0, which is PERMISSION_GRANTED, so the pending camera start goes ahead.
        activity.onRequestPermissionsResult(102, MainActivity.PERMISSIONS, new int[] {0, 0});
        assertEquals(CameraActivity.class.getName(), opened(activity));
    }

    /** Presses the action of the snackbar that shows, and returns its message. */
    private static String snackbarAction(MainActivity activity) {
        idle();
        String text = ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
        activity.findViewById(R.id.snackbar_action).performClick();
        idle();
        return text;
    }

    @Test
    public void theFirstRunTutorialWalksItsStepsAndBackClosesItThenTheDrawer() throws Exception {
        MainActivity activity = start(0);
        TutorialOverlay tutorial = activity.tutorialOverlay;
        List<String> shown = new ArrayList<>();
        // Five swipes pass five steps, and the fifth wraps back to the first.
        for (int i = 0; i < 5; i++) {
            shown.add(shownText(tutorial));
            swipeLeft(tutorial.maskView);
        }
        assertEquals(Arrays.asList(activity.getString(R.string.tutorial_open_photo),
                activity.getString(R.string.tutorial_outline), activity.getString(R.string.tutorial_undo),
                activity.getString(R.string.tutorial_reset), activity.getString(R.string.tutorial_check_shape)), shown);
        assertEquals(activity.getString(R.string.tutorial_open_photo), shownText(tutorial));

        // Back closes the tutorial first and does not finish the screen.
        activity.onBackPressed();
        assertFalse(tutorial.isAttached());
        assertFalse(activity.isFinishing());

        // The screen lies beneath the drawer panel; with the drawer open, Back closes it and stays.
        assertEquals(R.id.vtplib_guihelper_nav_view, activity.drawerLayout.getChildAt(1).getId());
        // Opened without animation, so Back finds the drawer already open.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    private static String shownText(TutorialOverlay tutorial) {
        idle();
        // The text shows in the bottom frame when it has a child, otherwise in the top frame.
        FrameLayout frame = tutorial.descriptionBottom.getChildCount() > 0 ? tutorial.descriptionBottom
                : tutorial.descriptionTop;
        return ((TextView) frame.getChildAt(0)).getText().toString();
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // A 200 px swipe to the left over 40 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 200, 0));
    }
}

package com.velvovik.camerameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.faceshape.FaceShapeOverlay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityLoadTest {

    @Test
    public void aPhotoFromAViewIntentIsCopiedShownAndGetsTheDetectedOutline() throws Exception {
        assertOutlined(MainScreen.start(new Intent(Intent.ACTION_VIEW, MainScreen.photo(480, 640))).get());
    }

    @Test
    public void aPhotoFromASendIntentIsLoaded() throws Exception {
        assertOutlined(MainScreen.start(new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, MainScreen.photo(480, 640))).get());
    }

    @Test
    public void anAddressIntoThisAppsOwnDataIsNotCopiedOut() throws Exception {
        // A file inside the app's own files folder, reached both by file address and through the
        // app's provider.
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.jpg");
        assertTrue(new File(MainScreen.photo(480, 640).getPath()).renameTo(own));
        Intent[] starts = {
            new Intent(Intent.ACTION_VIEW, Uri.fromFile(own)),
            new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://com.velvovik.faceshapemeterpro.provider/files/own.jpg")),
        };
        for (Intent start : starts) {
            MainActivity activity = MainScreen.start(start).get();
            // No copy is made: the path stays empty, and the cache folder is missing or empty.
            assertEquals("", activity.currentFilePath);
            String[] copies = activity.getExternalCacheDir().list();
            // File.list() returns null when the folder does not exist.
            assertTrue(copies == null || copies.length == 0);
        }
    }

    @Test
    public void aPhotoFromTheGalleryIsLoaded() throws Exception {
        MainActivity activity = pick(R.id.fab_gallery,
                new Intent().setData(MainScreen.photo(480, 640)));
        assertOutlined(activity);
    }

    @Test
    public void aPhotoFromTheCameraScreenIsLoaded() throws Exception {
        MainActivity activity = pick(R.id.fab_camera,
                new Intent().putExtra("taken_image_uri", MainScreen.photo(480, 640).toString()));
        assertOutlined(activity);
    }

    @Test
    public void anUnreadablePhotoShowsTheLoadErrorAndLeavesTheEditedOutline() throws Exception {
        MainActivity activity = pick(R.id.fab_gallery, new Intent().setData(MainScreen.photo(480, 640)));
        String path = activity.currentFilePath;
        // Moves point 2 by 0.1 in stored units, so running detection again would show.
        float edited = activity.measureController.getActiveItem().getPoint(2).x += 0.1f;
        // Each gallery photo is copied to the same file, so a failed copy must not detect the last one again.
        pick(activity, R.id.fab_gallery, new Intent().setData(Uri.fromFile(new File("/no/such/photo.jpg"))));
        assertEquals(activity.getString(R.string.can_not_load_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(path, activity.currentFilePath);
        assertEquals(edited, activity.measureController.getActiveItem().getPoint(2).x, 0f);
    }

    @Test
    public void aPhotoUnder32PixelsFailsDetectionAndEachInputImageIsLoggedOnceIn30Seconds() throws Exception {
        // A 20 by 20 photo is under the 32-pixel minimum, so detection fails.
        MainActivity activity = MainScreen.start(new Intent(Intent.ACTION_VIEW, MainScreen.photo(20, 20))).get();
        // The failure reaches the screen: the progress bar hides and the outline stays as it was.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(activity.measureController.getActiveItem().enabled);
        // The points equal a fresh overlay's defaults, since no detected outline replaced them.
        assertEquals(new FaceShapeOverlay().points, activity.measureController.getActiveItem().points);

        // The earlier failed load leaves the log at zero events, so this load counts as one.
        activity.loadImage(MainScreen.photo(480, 640), "");
        MainScreen.settle(activity);
        assertEquals(1, inputImageEvents());
        // 31 seconds passes the 30-second window, so the same photo logs its event again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        activity.loadImage(MainScreen.photo(480, 640), "");
        MainScreen.settle(activity);
        assertEquals(2, inputImageEvents());
    }

    private static long inputImageEvents() {
        return ShadowLog.getLogsForTag("MlKitStats").stream()
                .filter(log -> log.msg.endsWith("INPUT_IMAGE_CONSTRUCTION")).count();
    }

    /** Opens the gallery or camera as a user does and returns the given result to the screen. */
    private static MainActivity pick(int button, Intent result) throws Exception {
        // Granted first, so the buttons open the picker instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSIONS);
        return pick(MainScreen.start(new Intent(Intent.ACTION_MAIN)).get(), button, result);
    }

    private static MainActivity pick(MainActivity activity, int button, Intent result) throws Exception {
        activity.findViewById(R.id.fab_plus).performClick();
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result arrives as if the picker returned OK with this data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        MainScreen.settle(activity);
        return activity;
    }

    private static void assertOutlined(MainActivity activity) {
        // The photo was copied into a non-empty file.
        assertTrue(new File(activity.currentFilePath).length() > 0);
        assertNotNull(activity.photoView.getDrawable());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // 12 outline points, clockwise from the forehead top, inside the picture.
        PointF top = activity.measureController.getActiveItem().getPoint(0);
        PointF chin = activity.measureController.getActiveItem().getPoint(6);
        // Points are fractions of the picture. The forehead top is near the middle (0.5 ± 0.02),
        // above the chin, and both y values lie between 0 and 1.
        assertEquals(0.5f, top.x, 0.02f);
        assertTrue(top.y > 0 && top.y < chin.y && chin.y < 1);
    }
}

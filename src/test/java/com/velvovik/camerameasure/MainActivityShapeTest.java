package com.velvovik.camerameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.faceshapemeterpro.R;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.faceshape.ViewState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityShapeTest {

    @Test
    public void checkShapeBehindTheCrcCheckGivesAShapeNameAndPicture() throws Exception {
        MainActivity activity = checkShape(Intent.ACTION_VIEW, true);
        String name = text(activity);
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.face_shape_names)).contains(name));
        assertNotEquals(activity.getString(R.string.unknown), name);
        assertNotNull(((ImageView) activity.findViewById(R.id.ivFaceShapeResult)).getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fbShareResult).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fbConfirmResult).getVisibility());
    }

    @Test
    public void withoutTheCrcCheckThePanelKeepsItsDefaults() throws Exception {
        MainActivity activity = checkShape(Intent.ACTION_VIEW, false);
        assertEquals(View.VISIBLE, activity.faceResultLayout.getVisibility());
        assertEquals(activity.getString(R.string.unknown), text(activity));
        assertNull(((ImageView) activity.findViewById(R.id.ivFaceShapeResult)).getDrawable());
    }

    @Test
    public void shareResultStartsAChooserWithTheResultImage() throws Exception {
        MainActivity activity = checkShape(Intent.ACTION_VIEW, true);
        activity.findViewById(R.id.fbShareResult).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velvovik.faceshapemeterpro.provider", image.getAuthority());
        assertTrue(image.getPath().endsWith("/my_face_shape.jpg"));
        assertTrue(new File(activity.getExternalFilesDir(null),
                "FaceShapeMeter/result/my_face_shape.jpg").length() > 0);
    }

    @Test
    public void aMeasureFaceCallerGetsTheResultAsJson() throws Exception {
        MainActivity activity = checkShape("com.velvovik.faceshapemeterpro.action.MEASURE_FACE", true);
        assertEquals(View.GONE, activity.findViewById(R.id.fbShareResult).getVisibility());
        activity.findViewById(R.id.fbConfirmResult).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject json = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("FSM_OUTPUT_JSON"));
        assertEquals(text(activity), json.getJSONObject("APP_RESULTS").getString("face shape"));
    }

    /**
     * Loads a photo with the given action and presses Check shape. With {@code crcMatches} the
     * installed file holds a classes.dex whose CRC the screen's reference colour carries.
     */
    private static MainActivity checkShape(String action, boolean crcMatches) throws Exception {
        MainActivity activity = MainScreen.start(new Intent(action, MainScreen.photo(480, 640))).get();
        if (crcMatches) {
            File apk = new File(activity.getCacheDir(), "base.apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write("dex\n035".getBytes("UTF-8"));
            }
            // The check reads the installed file through the context kept in ViewState.
            ViewState.appContext.getApplicationInfo().sourceDir = apk.getPath();
            long crc;
            try (ZipFile zip = new ZipFile(apk)) {
                crc = zip.getEntry("classes.dex").getCrc();
            }
            ((TextView) activity.findViewById(R.id.tvProLink)).setTextColor((int) crc);
        }
        activity.findViewById(R.id.fab_check_shape).performClick();
        return activity;
    }

    private static String text(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvFaceShapeResult)).getText().toString();
    }
}

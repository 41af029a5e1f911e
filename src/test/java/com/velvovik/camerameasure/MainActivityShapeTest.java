package com.velvovik.camerameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.guihelper.grid.GridCustomLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Native graphics mode gives real bitmaps, so the result picture and the JPEG written on share
 * have content to check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityShapeTest {

    @Test
    public void checkShapeBehindTheCrcCheckGivesAShapeNameAndPicture() throws Exception {
        // A matching CRC gives a real result. A plain view caller gets the share button and never
        // the confirm button.
        MainActivity activity = MainScreen.checkShape(Intent.ACTION_VIEW, true);
        String name = text(activity);
        // The shown name must be one of the listed shape names, and the fallback text does not
        // count as one.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.face_shape_names)).contains(name));
        assertNotEquals(activity.getString(R.string.unknown), name);
        assertNotNull(((ImageView) activity.findViewById(R.id.ivFaceShapeResult)).getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fbShareResult).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fbConfirmResult).getVisibility());
    }

    @Test
    public void withoutTheCrcCheckThePanelKeepsItsDefaults() throws Exception {
        // Without a matching CRC the panel still shows, but it keeps the unknown text and has no
        // picture.
        MainActivity activity = MainScreen.checkShape(Intent.ACTION_VIEW, false);
        assertEquals(View.VISIBLE, activity.faceResultLayout.getVisibility());
        assertEquals(activity.getString(R.string.unknown), text(activity));
        assertNull(((ImageView) activity.findViewById(R.id.ivFaceShapeResult)).getDrawable());

        // With no shape, the frame grid opens with no frame recommended.
        activity.findViewById(R.id.llFrameStyle).performClick();
        // The frame grid dialog holds the grid layout as the first child of its content view.
        RecyclerView grid = ((GridCustomLayout) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).recyclerView;
        // The looper must run before the recycler view has laid out any rows.
        MainScreen.settle(activity);
        // This guards the loop below, which would pass with no rows at all.
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertFalse(grid.getChildAt(i).isSelected());
        }
    }

    @Test
    public void shareResultStartsAChooserWithTheResultImage() throws Exception {
        MainActivity activity = MainScreen.checkShape(Intent.ACTION_VIEW, true);
        activity.findViewById(R.id.fbShareResult).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image must come through the app's own provider authority, not as a file path.
        assertEquals("com.velvovik.faceshapemeterpro.provider", image.getAuthority());
        assertTrue(image.getPath().endsWith("/my_face_shape.jpg"));
        // Without the read grant the receiving app could not open the shared URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue(new File(activity.getExternalFilesDir(null),
                "FaceShapeMeter/result/my_face_shape.jpg").length() > 0);
    }

    @Test
    public void aMeasureFaceCallerGetsTheResultAsJson() throws Exception {
        // The custom measure action marks a caller that wants data back, so share is hidden and
        // confirm finishes with a result.
        MainActivity activity = MainScreen.checkShape("com.velvovik.faceshapemeterpro.action.MEASURE_FACE", true);
        assertEquals(View.GONE, activity.findViewById(R.id.fbShareResult).getVisibility());
        activity.findViewById(R.id.fbConfirmResult).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is a JSON string under this extra, and the shape sits in its "APP_RESULTS"
        // object.
        JSONObject json = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("FSM_OUTPUT_JSON"));
        assertEquals(text(activity), json.getJSONObject("APP_RESULTS").getString("face shape"));
    }

    /**
     * This reads the shape name as the screen shows it.
     */
    private static String text(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvFaceShapeResult)).getText().toString();
    }
}

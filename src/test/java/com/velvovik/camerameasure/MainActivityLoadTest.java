package com.velvovik.camerameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityLoadTest {

    @Test
    public void aPhotoFromAViewIntentIsCopiedShownAndGetsTheDetectedOutline() throws Exception {
        MainActivity activity = MainScreen.start(
                new Intent(Intent.ACTION_VIEW, MainScreen.photo(480, 640))).get();

        assertTrue(new File(activity.currentFilePath).length() > 0);
        assertNotNull(activity.photoView.getDrawable());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // 12 outline points, clockwise from the forehead top, inside the picture.
        PointF top = activity.measureController.getActiveItem().getPoint(0);
        PointF chin = activity.measureController.getActiveItem().getPoint(6);
        assertEquals(0.5f, top.x, 0.02f);
        assertTrue(top.y > 0 && top.y < chin.y && chin.y < 1);
    }
}

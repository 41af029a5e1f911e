package com.velvovik.camerameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.cameramodule.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import app.context.GeometryUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityCameraTest {

    @Test
    public void theCameraButtonOpensTheCameraScreenWithTheFaceGuideAndTheAppsTutorial() throws Exception {
        // Both permissions are granted first, so the camera button starts the camera screen
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = MainScreen.start(new Intent(Intent.ACTION_MAIN)).get();
        activity.findViewById(R.id.fab_plus).performClick();
        // The camera button is reached through the plus button, as a user does.
        activity.findViewById(R.id.fab_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera screen is started for a result with request code 4.
        assertEquals(4, camera.requestCode);
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        // On a phone with a camera, the camera screen draws the eye and nose lines with their
        // labels and opens on the app's own tutorial.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Built from the very intent the main screen sent, so the overlay and tutorial settings
        // come from its extras.
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        assertTrue(screen.faceOverlay.showEyesLine && screen.faceOverlay.showNoseLine);
        assertEquals(activity.getString(R.string.vtplib_face_labels_eyes_level), screen.faceOverlay.eyesLineLabel);
        assertEquals(activity.getString(R.string.vtplib_face_labels_nose_level), screen.faceOverlay.noseLineLabel);
        // steps is static, so it holds the tutorial the camera screen loaded last.
        assertEquals(R.drawable.cam_face_outline, GeometryUtils.steps.get(0).resId);
    }
}

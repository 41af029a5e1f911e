package com.velvovik.vtplib.cameramodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.camera.FileHelper;
import app.context.GeometryUtils;

import com.velvovik.faceshapemeterpro.R;

/**
 * Native graphics lets the test compress and decode real JPEGs and read their EXIF.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    @Before
    public void twoCamerasWithViewAngles() {
        // Camera id 0 faces back and id 1 faces front, since the facing constants are 0 and 1.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            // Sensor orientation is 90 for the back camera and 270 for the front camera.
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            Camera camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            // Each camera reports view angles of 60 by 45 degrees and a focal length of 4.2.
            params.set("horizontal-view-angle", "60");
            params.set("vertical-view-angle", "45");
            params.set("focal-length", "4.2");
            camera.setParameters(params);
            camera.release();
        }
        // Storage must report mounted for photos to be written.
        ShadowEnvironment.setExternalStorageState("mounted");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("firstCamLaunch", true).apply();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a photo the way the camera delivers it and waits until it is written and shown. */
    private static void shoot(CameraActivity activity) throws Exception {
        click(activity, R.id.takePic);
        CameraPreview preview = activity.cameraController;
        Camera camera = preview.camera;
        // A small 64 by 48 JPEG is enough to stand for a picture.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The shutter asked for focus; the picture then arrives as the camera hands it over.
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // The picture is handed straight to the preview's own callback, as the camera would do.
        preview.pictureCallback.onPictureTaken(jpeg.toByteArray(), camera);
        // This polls for up to about 5 s of wall time until the preview reports STOPPED. The extra
        // idle afterwards runs what that last step posted.
        for (int i = 0; i < 500 && preview.state != CameraPreview.CameraState.STOPPED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRotationOfARetakenShotIsNotWrittenIntoTheNextPhoto() throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        // With two cameras the second one (front) opens first.
        assertEquals(1, activity.cameraController.cameraId);

        shoot(activity);
        assertEquals(View.VISIBLE, activity.imageConfirmOverlay.getVisibility());
        assertNotNull(activity.takenImageView.getDrawable());
        click(activity, R.id.ibRotatePic);
        // One press of rotate adds 90 degrees.
        assertEquals(90, activity.rotationDegrees);

        click(activity, R.id.ibRetakePic);
        assertEquals(View.VISIBLE, activity.mainOverlay.getVisibility());
        shoot(activity);
        // This uses the second shot, which was never rotated. A normal EXIF orientation shows the
        // earlier 90 degrees was dropped on retake.
        click(activity, R.id.ibUsePic);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The front camera (id 1) is the one that took the photo.
        assertEquals(1, result.getIntExtra("cam_id", -1));
        File photo = new File(Uri.parse(result.getStringExtra("taken_image_uri")).getPath());
        assertTrue(photo.length() > 0);
        assertEquals(ExifInterface.ORIENTATION_NORMAL,
                new ExifInterface(photo.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
    }

    @Test
    public void exitKeepsTheChosenCameraForTheNextLaunch() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        click(activity, R.id.switchCam);
        // Switching from the front camera gives the back camera, id 0.
        assertEquals(0, activity.cameraController.cameraId);
        click(activity, R.id.exitCam);
        assertTrue(activity.isFinishing());
        // The saved id is checked only after the pause.
        controller.pause();
        assertEquals(0, activity.getSharedPreferences("cam_prefs", 0).getInt("cameraId", -1));
    }

    @Test
    public void aTiltedPhoneLocksTheShutterAndFourTapsOnItOpenTheSensorTip() {
        CameraActivity activity = tapTheLockedShutterFourTimes(new Intent());
        // Four taps on the locked shutter move the tutorial to the step for the sensor tip's close
        // button.
        assertEquals(R.id.ibCloseSensorOverlay, GeometryUtils.steps.get(activity.tutorialOverlay.stepIndex).viewId);
    }

    @Test
    public void aCallersTutorialWithoutTheSensorTipStaysAtItsFirstStepAfterFourTaps() {
        // A caller's tutorial comes as three array ids: step ids, resources and texts. This set
        // has no sensor tip step to jump to.
        CameraActivity activity = tapTheLockedShutterFourTimes(new Intent().putExtra("tutorial_ids", new int[] {
                R.array.vtplib_guihelper_tutorial_id_array, R.array.vtplib_guihelper_tutorial_res_array,
                R.array.vtplib_guihelper_tutorial_text_array}));
        assertTrue(activity.tutorialOverlay.isAttached());
        assertEquals(0, activity.tutorialOverlay.stepIndex);
    }

    private static CameraActivity tapTheLockedShutterFourTimes(Intent intent) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The rotation sensor must exist before the activity starts for the activity to listen to
        // it.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Upright, then leaning back by 20 degrees.
        for (double angle : new double[] {90, 70}) {
            // A turn of angle a about x is the quaternion (sin a/2, 0, 0, cos a/2). 90 degrees is
            // upright and enables the shutter, while 70 degrees disables it.
            double half = Math.toRadians(angle) / 2;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setValues(new float[] {(float) Math.sin(half), 0, 0, (float) Math.cos(half)}).build());
            assertEquals(angle == 90, activity.takePicButton.isEnabled());
        }

        // The taps come through the window, as a finger's do.
        View window = activity.getWindow().getDecorView();
        View shutter = activity.takePicButton;
        int[] at = new int[2];
        shutter.getLocationInWindow(at);
        // The tap point is the shutter's centre in window coordinates.
        float x = at[0] + shutter.getWidth() / 2f;
        float y = at[1] + shutter.getHeight() / 2f;
        for (int i = 0; i < 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPhotoThatCannotBeSavedIsDroppedAndThePreviewStartsAgain() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // A file stands where the photo folder goes, so no photo file can be made.
        File folder = FileHelper.getCameraCacheDir(activity);
        FileHelper.deleteRecursively(folder);
        // createNewFile succeeds only if nothing stood at that path after the delete.
        assertTrue(folder.createNewFile());

        click(activity, R.id.takePic);
        CameraPreview preview = activity.cameraController;
        // Focused, the camera takes the picture and hands it over.
        shadowOf(preview.camera).invokeAutoFocusCallback(true, preview.camera);
        shadowOf(Looper.getMainLooper()).idle();
        // A failed save shows this toast and drops the photo.
        assertEquals("The photo could not be saved.", ShadowToast.getTextOfLatestToast());
        // After the failure the preview runs again and the main overlay is back.
        assertTrue(preview.previewEnabled);
        assertEquals(View.VISIBLE, activity.mainOverlay.getVisibility());
    }
}

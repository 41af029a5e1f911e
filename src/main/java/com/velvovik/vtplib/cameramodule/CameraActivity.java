/*
 * Runs a full-screen camera screen. It shows a live preview with a face outline, checks through a
 * tilt sensor that the phone is held level, takes a photo by the shutter or by a countdown, lets
 * the user rotate and accept it, and returns the photo URI with camera parameters as the activity
 * result. onCreate builds the views and picks a sensor. onResume opens the camera and registers
 * this activity as both the CameraHost of the preview and the listener of the sensor, and onPause
 * releases both again through releaseCamera. The shared field captureState (1 live, 2 countdown, 3
 * photo taken) decides which overlays updateUi shows and whether updateSensorOverlay may start or
 * stop the countdown.
 */
package com.velvovik.vtplib.cameramodule;

import analytics.AppLogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.camera.AccelerometerOrientation;
import app.camera.BitmapUtils;
import app.camera.OrientationListener;
import app.camera.OrientationSensor;
import app.camera.RotationVectorOrientation;
import app.camera.UsageStats;
import app.context.GeometryUtils;
import app.tutorial.TutorialOverlay;
import app.tutorial.TutorialStep;

import com.velvovik.faceshapemeterpro.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import capture.CaptureStateMapper;
import camera.ShowPictureTask;
import host.CameraHost;

public class CameraActivity extends Activity implements CameraHost,
        OrientationListener {

    /**
     * Set to 2 by startCountdown and back to 1 by stopCountdown and the retake button. updateUi
     * forces it to 3 whenever the preview is in SNAPSHOT mode, and updateSensorOverlay skips all
     * hint and countdown handling while it is 3.
     */
    public int captureState = 1;

    public CameraPreview cameraController;
    public CustomFaceOverlay faceOverlay;
    public OrientationSensor tiltSensor;
    public FrameLayout cameraFrame;

    public Handler handler;

    //Views
    public ToneGenerator toneGenerator;
    public RelativeLayout mainOverlay;
    public RelativeLayout imageConfirmOverlay;
    public RelativeLayout timerOverlay;
    public RelativeLayout sensorOverlay;

    public AppCompatImageButton takePicButton;
    public AppCompatImageButton cancelPicButton;
    public TextView shotHint;
    public TextView sensorHint;
    public TextView timerHint;
    public AppCompatImageView takenImageView;
    public LinearLayout shotHintOverlay;

    public TutorialOverlay tutorialOverlay;

    public int cameraCount = 0;
    public int countdownSeconds = 0;

    public static final int noIndex = 0;
    public boolean autoCapture = false;
    /**
     * Manual rotation applied in the confirm view, growing by 90 per press. It is reduced modulo
     * 360 only when written to EXIF. ShowPictureTask sets it back to 0 with each photo it shows.
     */
    public int rotationDegrees = 0;
    /**
     * Filled from the "picture_hint" extra. When it is non-empty, the shutter starts a 2-second
     * countdown instead of focusing at once, and the countdown shows this text in place of its
     * last numbers.
     */
    public String pictureHint = "";

    public Bundle args;

    /**
     * True only for a debuggable build. It makes updateUi and updateSensorOverlay fill and show
     * their debug text views.
     */
    public boolean debugMode = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why the window flags are
        // set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);

        setContentView(R.layout.activity_camera);

        //Czytanie parametrow z argumentow
        Intent paramIntent = getIntent();

        if(paramIntent != null){
            Bundle paramBundle = paramIntent.getExtras();
            if(paramBundle != null){
                // Copies the extras into a new Bundle. Without extras, args stays null, so the
                // face pattern is not set up and showTutorial falls back to the default tutorial
                // arrays.
                args = new Bundle(paramBundle);
                pictureHint = args.getString("picture_hint","");
            }
        }

        debugMode = ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        cameraFrame = findViewById(R.id.flCameraFrame);

        mainOverlay = findViewById(R.id.rlCameraMainOverlay);
        imageConfirmOverlay = findViewById(R.id.rlImageConfirmOverlay);
        timerOverlay = findViewById(R.id.rlTimerOverlay);
        sensorOverlay = findViewById(R.id.rlSensorOverlay);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // Resolves the theme's colorPrimary to a packed ARGB int, which then tints the three
        // control bars.
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        @ColorInt int color = typedValue.data;

        FrameLayout fl_cameraControls = findViewById(R.id.flCameraControls);
        FrameLayout fl_takenImageControls = findViewById(R.id.flTakenImageControls);
        FrameLayout fl_timerControls = findViewById(R.id.flTimerControls);
        fl_cameraControls.setBackgroundColor(color);
        fl_takenImageControls.setBackgroundColor(color);
        fl_timerControls.setBackgroundColor(color);

        timerHint = findViewById(R.id.tvTimerHintOverlay);
        sensorHint = findViewById(R.id.tvSensorHintOverlay);
        shotHintOverlay = findViewById(R.id.llShotHintOverlay);
        shotHint = findViewById(R.id.tvShotHint);
        TextView customShotHint = findViewById(R.id.tvCustomShotHint);

        cameraController = new CameraPreview(this);
        cameraFrame.addView(cameraController);

        takePicButton = findViewById(R.id.takePic);
        cancelPicButton = findViewById(R.id.cancelPic);
        AppCompatImageButton switchCamButton = findViewById(R.id.switchCam);
        AppCompatImageButton exitCamButton = findViewById(R.id.exitCam);

        AppCompatImageButton retakePicButton = findViewById(R.id.ibRetakePic);
        AppCompatImageButton usePicButton = findViewById(R.id.ibUsePic);

        takenImageView = findViewById(R.id.ivTakenImage);

        faceOverlay = findViewById(R.id.ivFaceOutline);

        cameraCount = Camera.getNumberOfCameras();

        // Enables the switch button only when there is more than one camera to cycle through.
        if (cameraCount > 1) {
            switchCamButton.setEnabled(true);
        }

        switchCamButton.setOnClickListener(v -> {

            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Switch Cam Btn");
            CameraPreview controller = cameraController;
            if (controller != null) {
                // Steps to the next camera id and wraps with modulo. With two cameras, id 0
                // becomes 1 and id 1 becomes 0.
                int newCamID = (controller.cameraId + 1) % Camera.getNumberOfCameras();

                controller.release();
                CameraPreview.CameraState openState = CameraPreview.CameraState.OPEN;
                // This open sequence mirrors the one in onResume. A camera is opened only when the
                // controller is not OPEN and holds no camera, and configureCamera runs only from
                // the UNKNOWN or CLOSED state.
                if (controller.state != openState) {
                    Camera camera = controller.camera;
                    if (camera == null) {
                        try {
                            camera = Camera.open(newCamID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (camera == null) {
                            // If opening fails, the warning's OK button only dismisses the dialog,
                            // and startPreview below still runs.
                            AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
                            builder.setTitle("Warning");
                            builder.setMessage("Camera can't be started. Close other camera apps or restart your device.");
                            builder.setPositiveButton("OK", new SensorDialogCancelListener());
                            builder.show();
                        } else {
                            controller.camera = camera;
                            controller.cameraId = newCamID;
                            CameraPreview.CameraState state = controller.state;
                            if (state == CameraPreview.CameraState.UNKNOWN
                                    || state == CameraPreview.CameraState.CLOSED) {
                                controller.configureCamera();
                            }
                            controller.state = openState;
                        }
                    } else {
                        controller.state = openState;
                    }
                }
                controller.startPreview();
            }
        });

        cancelPicButton.setOnClickListener(view -> stopCountdown());

        takePicButton.setOnClickListener(view -> {
            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Take Pic Btn");
            if (cameraController != null) {
                // A picture hint means a short countdown so the hint can be read. Without one, the
                // shutter calls autoFocus on the controller straight away.
                if (pictureHint.length() > 0) {
                    startCountdown(2);
                } else {
                    cameraController.autoFocus();
                }
            }
        });

        // Counts releases that land on the shutter while it is disabled. On every fourth such
        // release (tapCount goes past 3), the count resets, the tutorial opens and jumps to the
        // step for the close-sensor button. The taps need not follow each other, and returning
        // false leaves the touch unconsumed.
        fl_cameraControls.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect hitRect = new Rect();
                takePicButton.getHitRect(hitRect);

                if (!takePicButton.isEnabled() && hitRect.contains((int) event.getX(), (int) event.getY())) {
                    // Touch event is inside the disabled takePicButton bounds
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            tapCount++;
                            if (tapCount > 3) {
                                tapCount = 0;
                                showTutorial();
                                if (tutorialOverlay != null) {
                                    // 1. find step by viewId
                                    TutorialStep targetStep = null;

                                    // GeometryUtils.steps has just been loaded by showTutorial.
                                    // The loop finds the first step whose viewId is the
                                    // close-sensor button.
                                    for (TutorialStep step : GeometryUtils.steps) {
                                        if (step.viewId == R.id.ibCloseSensorOverlay) {
                                            targetStep = step;
                                            break;
                                        }
                                    }

                                    // 2. only show if visible
                                    View closeSensorButton = tutorialOverlay.container.findViewById(R.id.ibCloseSensorOverlay);
                                    // The step is shown only when the tutorial has it and that
                                    // button is visible, so indexOf never returns -1 here.
                                    if (targetStep != null && TutorialOverlay.isVisible(closeSensorButton)) {
                                        // reset substeps
                                        if (tutorialOverlay.subStepsActive) {
                                            // Leaves sub-step mode and removes its extra mask
                                            // before the jump, so the sub-step mask does not stay
                                            // over the new step.
                                            tutorialOverlay.subStepsActive = false;
                                            tutorialOverlay.resetSubSteps();
                                            tutorialOverlay.container.removeView(tutorialOverlay.subMaskView);
                                        }

                                        // set index to this step and forward = true
                                        int index = GeometryUtils.steps.indexOf(targetStep);
                                        tutorialOverlay.stepIndex = index;
                                        tutorialOverlay.forward = true;

                                        tutorialOverlay.showStep(
                                                tutorialOverlay.container,
                                                tutorialOverlay.maskView,
                                                GeometryUtils.steps.get(index)
                                        );
                                    }
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });

        shotHintOverlay.setOnClickListener(view -> {
            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Take Pic Scr");
            // The hint overlay acts as a shutter only when it is fully shown (alpha 0.99 or more).
            // updateSensorOverlay sets that alpha only while the phone is level.
            if (takePicButton != null && view.getAlpha() >= 0.99) {
                takePicButton.performClick();
            }
        });

        exitCamButton.setOnClickListener(v -> {
            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Exit Btn");
            // Releases the camera before finishing. onPause then calls releaseCamera a second
            // time.
            releaseCamera();
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.ibRotatePic).setOnClickListener(view -> {
            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Rotate Pic Btn");
            // Takes the bitmap currently shown in the confirm view and rotates it by a further 90
            // degrees. Each press adds 90 to rotationDegrees, so the EXIF tag written on accept
            // matches what the user sees.
            Bitmap bitmap = null;
            if (takenImageView != null) {
                Drawable drawable = takenImageView.getDrawable();
                if (drawable != null) {
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                }
            }
            Bitmap rotatedBitmap = BitmapUtils.rotateBitmap(bitmap, ExifInterface.ORIENTATION_ROTATE_90);
            takenImageView.setImageBitmap(rotatedBitmap);
            rotationDegrees = rotationDegrees + 90;
        });

        retakePicButton.setOnClickListener(view -> {
            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Re-Take Pic Btn");
            if (cameraController != null) {
                captureState = 1;
                cameraController.startPreview();
            }
        });

        usePicButton.setOnClickListener(view -> {
            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Accept Pic Btn");

            // Accepting needs an open camera, both for its parameters and for the temp file the
            // picture was saved to. Without one, the result is RESULT_CANCELED.
            if (cameraController != null && cameraController.camera != null) {
                // store the manual rotation as EXIF orientation of the taken photo
                int orientation=0;

                File photoFile = cameraController.tempFile;
                try {
                    // An IOException while reading or saving the EXIF data is only printed, and
                    // the result is still returned with the file's orientation tag unchanged.
                    ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
                    // Java's % keeps the sign, so both 270 and -90 map to ROTATE_270. For example,
                    // four presses (360) reduce to 0, giving ORIENTATION_NORMAL, and five presses
                    // (450) reduce to 90, giving ROTATE_90.
                    switch (rotationDegrees % 360) {
                        case -270:
                            orientation = ExifInterface.ORIENTATION_ROTATE_90;
                            break;
                        case -180:
                            orientation = ExifInterface.ORIENTATION_ROTATE_180;
                            break;
                        case -90:
                            orientation = ExifInterface.ORIENTATION_ROTATE_270;
                            break;
                        case 0:
                            orientation = ExifInterface.ORIENTATION_NORMAL;
                            break;
                        case 90:
                            orientation = ExifInterface.ORIENTATION_ROTATE_90;
                            break;
                        case 180:
                            orientation = ExifInterface.ORIENTATION_ROTATE_180;
                            break;
                        case 270:
                            orientation = ExifInterface.ORIENTATION_ROTATE_270;
                            break;
                    }
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                    exif.saveAttributes();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Camera.Parameters camParams = null;

                // The parameters of the camera that took the picture supply the view angles, focal
                // length and picture size that the caller gets with the image.
                camParams = cameraController.camera.getParameters();


                Intent result = new Intent();
                result.putExtra("cam_id", cameraController.cameraId);
                // The image is handed back as a file URI string of the temp file, not as bitmap
                // data.
                result.putExtra("taken_image_uri", cameraController.tempFile.toURI().toString());
                result.putExtra("V_angle", camParams.getVerticalViewAngle());
                result.putExtra("H_angle", camParams.getHorizontalViewAngle());
                result.putExtra("focal", camParams.getFocalLength());
                result.putExtra("pic_w", camParams.getPictureSize().width);
                result.putExtra("pic_h", camParams.getPictureSize().height);

                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        });

        AppCompatCheckBox cb_autoCapture = findViewById(R.id.cbAutoCapture);
        // In auto mode the shutter and the hint tap are disabled and the cancel button is hidden,
        // and updateSensorOverlay starts the countdown once the phone is level. Turning auto mode
        // off stops any running countdown.
        cb_autoCapture.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Auto Mode");
            autoCapture = isChecked;
            if (!autoCapture) {
                stopCountdown();
            }

            setCaptureControlsEnabled(!autoCapture);

            cancelPicButton.setVisibility(autoCapture ? View.INVISIBLE : View.VISIBLE);
        });

        AppCompatImageButton ib_closeSensorOverlay = findViewById(R.id.ibCloseSensorOverlay);
        ib_closeSensorOverlay.setOnClickListener(v -> {
            //Czy na pewno wylaczyc miernik?
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(CameraActivity.this);
            builder.setTitle(R.string.warning_text_sensor_turn_off_title).setMessage(R.string.warning_text_sensor_turn_off).setCancelable(true)
                    .setPositiveButton(R.string.btn_text_turn_off, (dialog, which) -> {
                        // Unregisters the sensor and clears it from the overlay, then nulls
                        // tiltSensor. Afterwards updateSensorOverlay treats the pitch as 0 and
                        // updateUi hides the sensor overlay. Only onCreate creates a sensor, so
                        // onResume registers nothing after this.
                        if (tiltSensor != null) {
                            SensorManager sm = tiltSensor.sensorManager;

                            if (sm != null) {
                                sm.unregisterListener(tiltSensor);
                            }

                            tiltSensor.listener = null;
                            faceOverlay.setTiltSensor(null);
                        }
                        tiltSensor = null;
                        updateSensorOverlay();
                        updateUi();

                    })
                    .setNegativeButton(R.string.btn_text_cancel,
                            new SensorDialogCancelListener())
                    .create().show();
        });

        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Prefers the rotation-vector sensor and falls back to the accelerometer. With neither,
        // tiltSensor is null and the tilt guidance is off.
        if (sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            tiltSensor = new RotationVectorOrientation(this);
        } else if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            tiltSensor = new AccelerometerOrientation(this);
        } else {
            tiltSensor = null;
        }

        // Created on the main thread, so the countdown runnables run there. stopCountdown does
        // nothing while this is still null.
        handler = new Handler();

        findViewById(R.id.helpCam).setOnClickListener(v -> {
            AppLogger.getInstance().logEvent("Cam Module Custom Cam", " Tutorial Btn");
            showTutorial();
        });
        //naniesienie konturu twarzy
        if(faceOverlay != null && args != null){
            faceOverlay.setupFacePattern(args);
        }
        AppLogger.getInstance().logScreen("Cam Module Custom Cam Activity");
    }

    /**
     * Tears down everything onResume sets up: it stores the camera id, releases the preview and
     * detaches it from this host, unregisters the sensor, stops the countdown and closes the
     * tutorial.
     */
    public final void releaseCamera() {
        SharedPreferences prefs = getSharedPreferences("cam_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Stores the current camera so the next onResume reopens the same one. Once released (Exit
        // releases, then onPause calls this again) the id is -1 and the stored one is kept.
        if (cameraController.cameraId >= 0) {
            editor.putInt("cameraId", cameraController.cameraId);
        }
        editor.apply();

        if (cameraController != null) {
            cameraController.release();
            cameraController.listener = null;
        }

        if (tiltSensor != null) {
            SensorManager sm = tiltSensor.sensorManager;

            if (sm != null) {
                sm.unregisterListener(tiltSensor);
            }

            tiltSensor.listener = null;
            faceOverlay.setTiltSensor(null);
        }

        stopCountdown();

        if (tutorialOverlay != null) {
            tutorialOverlay.detach();
        }

        if (GeometryUtils.steps != null) {
            GeometryUtils.steps.clear();
        }
    }

    @Override
    public final void onPause() {

        releaseCamera();

        // Pauses the usage timer. onResume restarts it only when pauseTime is zero.
        UsageStats.getInstance().pauseTimer();

        super.onPause();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The dialog appears only when the device reports no camera feature and no camera was
        // counted. Its OK button cancels and finishes, but the method carries on in the meantime.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && cameraCount <= 0) {
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(CameraActivity.this);
            builder.setMessage("Can't find camera on this device.")
                    .setPositiveButton("OK", (dialog, which) -> {
                        setResult(RESULT_CANCELED);
                        finish();
                    })
                    .create().show();
        }

        if (cameraController == null) {
            return;
        }

        SharedPreferences prefs = getSharedPreferences("cam_prefs", MODE_PRIVATE);
        // Restores the camera chosen before the last releaseCamera. The default -1 means none was
        // stored, and the code below then picks one.
        cameraController.cameraId = prefs.getInt("cameraId", -1); // -1: no stored camera, pick one when opening

        cameraController.listener = this;

        CameraPreview controller = cameraController;
        CameraPreview.CameraState openState = CameraPreview.CameraState.OPEN;
        if (controller.state != openState) {
            Camera camera = controller.camera;
            int openId = controller.cameraId;
            if (camera == null) {
                try {
                    // With no stored id, camera 1 is chosen when there are two or more cameras.
                    // Otherwise Camera.open() with no argument opens the default back-facing
                    // camera and returns null when there is none, which falls into the warning
                    // below.
                    if (openId < 0) {
                        // prefer the second camera when there is more than one
                        if (1 < Camera.getNumberOfCameras()) {
                            camera = Camera.open(1);
                            if (camera != null) {
                                openId = 1;
                            }
                        } else {
                            camera = Camera.open();
                            if (camera != null) {
                                openId = 0;
                            }
                        }
                    } else {
                        camera = Camera.open(openId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (camera == null) {
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(controller.context);
                    errorBuilder.setTitle("Warning");
                    errorBuilder.setMessage("Camera can't be started. Close other camera apps or restart your device.");
                    errorBuilder.setPositiveButton("OK", new SensorDialogCancelListener());
                    errorBuilder.show();
                } else {
                    controller.camera = camera;
                    controller.cameraId = openId;
                    CameraPreview.CameraState state = controller.state;
                    if (state == CameraPreview.CameraState.UNKNOWN
                            || state == CameraPreview.CameraState.CLOSED) {
                        controller.configureCamera();
                    }
                    controller.state = openState;
                }
            } else {
                controller.state = openState;
            }
        }
        // Only LIVE mode restarts the preview. Any other mode, such as a snapshot waiting for
        // confirmation, keeps the preview stopped so the taken photo stays on screen.
        if (cameraController.captureMode == CameraPreview.CaptureMode.LIVE) {
            cameraController.startPreview();
        } else {
            cameraController.stopPreview();
        }
        // Registers the sensor at SENSOR_DELAY_UI rate with this activity as its listener, and
        // hands it to the face overlay, which is invalidated on every sensor overlay update.
        if (tiltSensor != null) {
            tiltSensor.listener = this;

            SensorManager sm = tiltSensor.sensorManager;

            if (sm != null) {
                Sensor s = tiltSensor.sensor;
                if (s != null) {
                    sm.registerListener(tiltSensor, s, SensorManager.SENSOR_DELAY_UI);
                }
            }

            faceOverlay.setTiltSensor(tiltSensor);
        }
        // The listener is this activity, set just above. The face outline is placed over the
        // controller's last focus rectangle when there is one.
        CameraHost host = cameraController.listener;
        if (host != null) {
            Rect faceRect = cameraController.focusRect;
            if (faceRect != null) {
                host.positionFaceOverlay(faceRect);
            }
        }

        host = cameraController.listener;
        if (host != null) {
            host.updateUi();
        }

        //Pokaz samouczek przy pierwszym uzyciu
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the tutorial once, on the first resume after install. The flag is saved
        // immediately so the tutorial does not show again.
        if (!defaultPrefs.getBoolean("firstCamLaunch", false)) {
            showTutorial();
            defaultPrefs.edit().putBoolean("firstCamLaunch", true).apply();
        }

        UsageStats usageStats = UsageStats.getInstance();
        // A zero pauseTime is taken to mean the timer has not been paused, so only then is a fresh
        // start time recorded.
        if (usageStats.pauseTime == 0L) {
            usageStats.startTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Help overlays
     */
    public final void showTutorial() {
        FrameLayout container = findViewById(R.id.flCameraOverlay);

        if (tutorialOverlay == null) {
            tutorialOverlay = new TutorialOverlay(this, container);
        }

        int[] ids = null;

        // A caller may supply its own tutorial as an int array of at least three resource ids, in
        // the order: view ids, rects, texts. Otherwise the camera module's own arrays are loaded.
        if (args != null && args.getIntArray("tutorial_ids") != null) {
            ids = args.getIntArray("tutorial_ids");
            int idsResId = ids[0];
            int rectsResId = ids[1];
            int stringsResId = ids[2];

            GeometryUtils.loadTutorial(this,
                    idsResId,
                    rectsResId,
                    stringsResId);

        } else {
            GeometryUtils.loadTutorial(this, R.array.cam_tutorial_id_array,
                    R.array.cam_tutorial_res_array, R.array.cam_tutorial_text_array);
        }
        // The overlay is created once and reused, and attach runs only when it is detached, so
        // repeated calls reload the steps without attaching twice.
        if (!tutorialOverlay.isAttached()) {
            tutorialOverlay.attach();
        }
    }

    /**
     * Counts releases on the disabled shutter for the hidden tutorial jump in onCreate. Only that
     * handler resets it.
     */
    public int tapCount = 0;

    public final void setCaptureControlsEnabled(boolean enabled) {
        shotHintOverlay.setEnabled(enabled);   // overlay click
        takePicButton.setEnabled(enabled);   // shutter button
        takePicButton.setClickable(enabled);
        // A disabled shutter is drawn at half opacity so the user can see it does not respond.
        takePicButton.setAlpha(takePicButton.isEnabled() ? 1f : 0.5f);
    }

    /**
     * Runs a one-second tick on handler. For example, with 4 and no hint, the ticks show 4, 3, 2,
     * 1, beeping on 3, 2 and 1, and at the fifth tick autoFocus is called. With a hint and 2, both
     * ticks show the hint text and beep, and autoFocus follows on the third tick.
     */
    public final void startCountdown(final int countdownSecondsFirst) {
        captureState = 2;
        if (handler != null) {
            // remove old countdown
            handler.removeCallbacksAndMessages(null);
        }
        countdownSeconds = countdownSecondsFirst;

        if (toneGenerator == null) {
            // Created lazily because stopCountdown releases and nulls it. Each new countdown then
            // gets a fresh generator at volume 90 on the music stream.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 90);
        }
        Runnable countdownTask = new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    //Blend in animation
                    timerHint.setVisibility(View.VISIBLE);
                    // The previous tick's animation left the hint scaled up and fully transparent,
                    // so each tick restores alpha and scale before setting the new text.
                    timerHint.setAlpha(1);
                    timerHint.setScaleX(1);
                    timerHint.setScaleY(1);

                    if (pictureHint.length() > 0 && countdownSeconds <= 2) {
                        timerHint.setText(pictureHint);
                    } else {
                        timerHint.setText(String.format(Locale.US, "%d", countdownSeconds));

                        //Blend out animation
                        timerHint.animate().scaleYBy(5).scaleXBy(5).setDuration(600).alpha(0).start();
                    }

                    if (countdownSeconds <= 3) {
                        toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 100);
                    }

                    countdownSeconds--;

                    // schedule next iteration
                    handler.postDelayed(this, 1000);

                } else {
                    timerHint.setVisibility(View.GONE);

                    if (cameraController != null) {
                        cameraController.autoFocus();
                    }

                    updateUi();
                }
            }
        };
        handler.post(countdownTask);
        updateUi();
    }

    /**
     * Safe to call when no countdown runs. It still releases the tone generator, resets
     * captureState to 1 and refreshes the layout. updateSensorOverlay calls it on every tilted
     * reading.
     */
    public final void stopCountdown() {
        if (handler == null) {
            return;
        }

        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }

        // clear pending callbacks and runnables
        handler.removeCallbacksAndMessages(null);
        captureState = 1;
        updateUi();
    }

    /**
     * Sizes the face outline from the camera's view angle. The ratio is 24.65 / (tan(half the
     * larger view angle) × 70). For example, angles of 60 and 45 give tan 30° = 0.577, so the
     * ratio is 24.65 / 40.4 ≈ 0.61, and a face rect 400 high gets a 244 × 244 box centred on it.
     */
    public final void positionFaceOverlay(Rect faceRect) {
        if (faceOverlay != null && cameraController != null) {
            Camera camera = cameraController.camera;
            if (camera != null) {

                Camera.Parameters params = camera.getParameters();

                //Real world center face distance:
                final float realWorldFaceDist = 24.65f;

                float horizontalViewAngle = params.getHorizontalViewAngle();
                float verticalViewAngle = params.getVerticalViewAngle();

                float angle = Math.max(horizontalViewAngle, verticalViewAngle) / 2f;

                //Calculate pixels in mm by triangle ratios
                float camToPxRatio = (float) (realWorldFaceDist / (Math.tan(Math.toRadians(angle)) * 70f));

                //Scale up the overlay
                Matrix imageMatrix = faceOverlay.getImageMatrix();

                // Both sides come from the face rect's height, so the target box is square.
                // ScaleToFit.CENTER then fits the outline image inside it with its own aspect
                // ratio kept.
                float overlayWidthPx = (faceRect.height() * camToPxRatio);
                float overlayHeightPx = (faceRect.height() * camToPxRatio);

                RectF imageRectOrig = new RectF(0, 0, faceOverlay.imageWidth, faceOverlay.imageHeight);

                RectF imageRect = new RectF(faceRect.centerX() - (overlayWidthPx / 2f),
                        faceRect.centerY() - (overlayHeightPx / 2f),
                        faceRect.centerX() + (overlayWidthPx / 2f),
                        faceRect.centerY() + (overlayHeightPx / 2f));
                // Reset & apply transform to move and scale the image at the face rect location
                imageMatrix.setRectToRect(imageRectOrig, imageRect, Matrix.ScaleToFit.CENTER);

                faceOverlay.setImageMatrix(imageMatrix);
                faceOverlay.requestLayout();
            }
        }
    }

    /**
     * Metoda pomocnicza UIsu
     */
    public final void updateSensorOverlay() {

        if (debugMode && (tiltSensor != null)) {
            TextView tv = findViewById(R.id.tvSensorDebug);
            tv.setVisibility(View.VISIBLE);
            int accuracy = 1;
            double pitch = Math.toDegrees(tiltSensor.getPitch());
            // With accuracy 1 the factor is 10, so the angles are rounded to one decimal. For
            // example, 12.347° becomes round(123.47) / 10 = 12.3.
            double roundingFactor = 10d / (double) accuracy;
            pitch = Math.round(pitch * roundingFactor) / roundingFactor;
            double roll = Math.toDegrees(tiltSensor.getRoll());
            roll = Math.round(roll * roundingFactor) / roundingFactor;
            double azim = tiltSensor.getAzimuthDegrees();
            azim = Math.round(azim * roundingFactor) / roundingFactor;
            tv.setText("Pitch: " + pitch + "\n" + "Roll: " + roll + "\n" + "Azimuth: " + azim);
        }

        // Once a photo is taken, tilt no longer changes the hints or the countdown.
        if (captureState == 3) {
            return;
        }

        double pitch = (tiltSensor != null ? Math.toDegrees(tiltSensor.getPitch()) : 0);
        // Maps the pitch to a fade value. At 3° or less it is 0 or below and the shot hint shows
        // fully. At 4.5° it is 0.5, so the sensor hint gets alpha 0.8 and the shot hint hides.
        // Above 6° the sensor hint is fully opaque. Any tilt past 3° also stops a countdown,
        // including a manual one.
        double scaledAngle = (Math.abs(pitch) / 3d) - 1d;

        if (scaledAngle > 1d) {
            sensorHint.setAlpha(1f);
            shotHintOverlay.setAlpha(0f);
            stopCountdown();
        } else if (scaledAngle <= 0) {
            sensorHint.setAlpha(0f);
            shotHintOverlay.setAlpha(1f);
        } else {
            shotHintOverlay.setAlpha(0f);
            sensorHint.setAlpha((float) scaledAngle + 0.3f);
            stopCountdown();
        }

        double alphaThreshold = 0.99;

        // Any state other than the fully shown shot hint counts as tilted.
        boolean isTilted = shotHintOverlay.getAlpha() < alphaThreshold;

        // This if has no braces, so it holds the whole inner if/else, and the final else pairs
        // with it. In auto mode with a sensor, the countdown starts when the phone is level and
        // nothing is running, and stops when tilted. In every other case, the shutter is simply
        // enabled only while level. Without a sensor the pitch counts as 0, so the shutter stays
        // enabled.
        if(autoCapture && tiltSensor != null)
        if (captureState == 2) {
            // countdown is running
            if (isTilted) {
                stopCountdown();
            }
        } else {
            // countdown NOT running
            if (!isTilted) {
                // countdown starts ONLY when overlay is fully shown
                startCountdown(4);
            }
        }else{
            setCaptureControlsEnabled(!isTilted);
        }

        faceOverlay.invalidate();
    }

    public final void updateUi() {
        //Debug info
        if (debugMode && cameraController != null) {
            TextView tv = findViewById(R.id.tvCameraDebug);
            tv.setVisibility(View.VISIBLE);
            CameraPreview controller = cameraController;
            StringBuilder builder = new StringBuilder();
            Camera camera = controller.camera;
            String debugInfo;
            if (camera == null) {
                debugInfo = "Camera is NULL";
            } else {
                Camera.Parameters params = camera.getParameters();
                debugInfo = builder.append("Camera Id: " + controller.cameraId + "\n")
                        .append("F: " + params.getFocalLength() + "\n")
                        .append("Screen resolution: " + controller.screenSize.width + "x"
                                + controller.screenSize.height + "\n")
                        .append("Preview resolution: " + params.getPreviewSize().width + "x"
                                + params.getPreviewSize().height + "\n")
                        .append("Picture resolution: " + params.getPictureSize().width + "x"
                                + params.getPictureSize().height + "\n")
                        .append("Angle V: " + controller.camera.getParameters().getVerticalViewAngle() + "\n")
                        .append("Angle H: " + controller.camera.getParameters().getHorizontalViewAngle() + "\n")
                        .append("Camera State : " + controller.state + "\n")
                        .append("Preview State : " + controller.captureMode + "\n").toString();
            }
            tv.setText(debugInfo);
        }
        // A snapshot overrides whatever captureState was, so the confirm layout is chosen even if
        // a countdown had left the state at 2.
        if (cameraController != null && cameraController.captureMode == CameraPreview.CaptureMode.SNAPSHOT) {
            captureState = 3;
        }
        // CaptureStateMapper turns captureState into one of three layouts: 0 is the live camera
        // with controls, 1 adds the timer overlay and hides the shot hint, and 2 replaces the
        // preview with the confirm view.
        switch (CaptureStateMapper.layoutFor(captureState)) {
            case 0:
                mainOverlay.setVisibility(View.VISIBLE);
                imageConfirmOverlay.setVisibility(View.GONE);
                timerOverlay.setVisibility(View.GONE);
                shotHint.setVisibility(autoCapture ? View.INVISIBLE : View.VISIBLE);
                cameraFrame.setVisibility(View.VISIBLE);
                break;

            case 1:
                mainOverlay.setVisibility(View.VISIBLE);
                imageConfirmOverlay.setVisibility(View.GONE);
                timerOverlay.setVisibility(View.VISIBLE);
                shotHint.setVisibility(View.GONE);
                cameraFrame.setVisibility(View.VISIBLE);
                break;

            case 2:
                mainOverlay.setVisibility(View.GONE);
                imageConfirmOverlay.setVisibility(View.VISIBLE);
                timerOverlay.setVisibility(View.GONE);
                cameraFrame.setVisibility(View.GONE);

                // Load image
                File file = cameraController.tempFile;
                // Posting the task to the image view defers loading until the view's queue runs
                // it. An empty or missing temp file leaves the confirm view without a new image.
                if (file != null && file.exists() && file.length() > 0) {
                    takenImageView.post(new ShowPictureTask(this, file));
                }
                break;
        }

        sensorOverlay.setVisibility(tiltSensor == null ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open tutorial and consumes the key. Only when no tutorial is
        // showing does the activity get the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tutorialOverlay != null && tutorialOverlay.isAttached()) {

                if (tutorialOverlay != null) {
                    tutorialOverlay.detach();
                }

                if (GeometryUtils.steps != null) {
                    GeometryUtils.steps.clear();
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}

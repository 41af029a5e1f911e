/*
 * Shows the live camera preview in a SurfaceView child and drives a single-shot capture. autoFocus
 * asks the camera to focus, the focus callback takes the picture, and pictureCallback saves the
 * JPEG to a temp file and then calls stopPreview, or pictureLost, which restarts the preview.
 * Nothing here opens a camera: startPreview needs camera and cameraId set, state OPEN or STOPPED,
 * and sizes chosen by configureCamera. The state, captureMode and previewEnabled fields are shared
 * by these steps and by the surface callbacks, and starts and stops are reported to the CameraHost
 * listener. onLayout scales the surface to the preview's aspect ratio.
 */
package com.velvovik.vtplib.cameramodule;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import app.camera.FileHelper;

import host.CameraHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The android.hardware.Camera API used throughout is deprecated.
 */
@SuppressWarnings("deprecation")
public final class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    public final Context context;
    public SurfaceHolder surfaceHolder;
    public SurfaceView surfaceView;

    public Camera camera = null;
    /**
     * -1 while no camera is held; release and a failed start reset it.
     */
    public int cameraId = -1;
    /**
     * Built by configureCamera from screenWidth and screenHeight and used as the target for the
     * picture size.
     */
    public Camera.Size screenSize;
    /**
     * Landscape display size: the constructor swaps the values so screenWidth is never less than
     * screenHeight.
     */
    public int screenWidth, screenHeight;
    /**
     * Chosen by configureCamera and written into the camera parameters by startPreview.
     */
    public Camera.Size previewSize, pictureSize;

    public List<Camera.Size> supportedPreviewSizes;
    public List<Camera.Size> supportedPictureSizes;

    /**
     * UNKNOWN and CLOSED block startPreview. startPreview moves to STARTED, stopPreview and
     * surfaceDestroyed move to STOPPED, and release and a failed start move to CLOSED.
     */
    public CameraState state = CameraState.UNKNOWN;
    /**
     * LIVE from startPreview and SNAPSHOT from stopPreview; autoFocus only acts in LIVE.
     */
    public CaptureMode captureMode = CaptureMode.LIVE;

    /**
     * Where onLayout placed the surface child, in this view's coordinates; it may extend past the
     * view's edges when the preview is cropped.
     */
    public Rect focusRect = null;

    public enum CameraState { UNKNOWN, CLOSED, OPEN, STOPPED, STARTED }
    public enum CaptureMode { SNAPSHOT, LIVE }

    // 5: scale to fill and center (cropping), 1: fit inside the view
    public int layoutMode = 5;
    /**
     * Cleared as soon as focusing completes, so further autoFocus calls are ignored until
     * startPreview sets it again.
     */
    public boolean previewEnabled = true;

    public CameraPreview(final Context context) {
        super(context);

        this.context = context;

        surfaceView = new SurfaceView(this.context);
        // The surface is child 0, the only child onLayout positions.
        addView(surfaceView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Old platform versions need this for a camera preview surface; newer versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Swapping makes the stored size independent of how the device is held; for example, a
        // 1080x1920 portrait display is stored as 1920x1080.
        if (width < height) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Takes the picture whether or not focusing succeeded; the success flag is not read.
     */
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            // The camera may have been released between the focus request and this callback.
            if(CameraPreview.this.camera == null) return;

            previewEnabled = false;
            CameraPreview.this.camera.takePicture(shutterCallback, null, pictureCallback);
        }
    };

    public ShutterListener shutterCallback = new ShutterListener();

    /**
     * The last capture's file. It is assigned before its bytes are written, so it is complete only
     * once stopPreview has run after a successful save.
     */
    public File tempFile;

    /**
     * The JPEG bytes are written on a worker thread. stopPreview, or pictureLost when the bytes
     * could not be saved, is then posted back to the thread that received this callback.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // Cleared first, so a failed temp-file creation leaves no path from the previous shot.
            tempFile = null;

            try {

                File cameraCacheDir = FileHelper.getCameraCacheDir(context);

                // Falls back to the system default temp directory when the camera cache directory
                // does not exist.
                if (cameraCacheDir.exists())
                    tempFile = File.createTempFile("cam_tmpimg", ".jpg", cameraCacheDir);
                else
                    tempFile = File.createTempFile("cam_tmpimg", ".jpg");

                if (tempFile == null) return;

            } catch (IOException e) {
                e.printStackTrace();
                pictureLost();
                return;
            }

            // new Handler() binds to the calling thread's Looper, so it throws on a thread without
            // one.
            final Handler handler = new Handler();

            Runnable writeTask = new Runnable() {
                @Override
                public void run() {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(tempFile)) {
                        fileOutputStream.write(data);
                        fileOutputStream.close();

                        // The capture has already halted the camera's preview; stopPreview records
                        // STOPPED and SNAPSHOT and refreshes the UI.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                stopPreview();
                            }
                        });

                    } catch (IOException ioe) {
                        ioe.getMessage();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pictureLost();
                            }
                        });
                    }
                }
            };
            new Thread(writeTask).start();
        }
    };

    /**
     * A picture that could not be saved is dropped: the user is told, and the live preview starts
     * again for another shot.
     */
    public final void pictureLost() {
        Toast.makeText(context, "The photo could not be saved.", Toast.LENGTH_SHORT).show();
        // STOPPED is set first because startPreview returns early for STARTED, CLOSED and UNKNOWN.
        state = CameraState.STOPPED;
        startPreview();
    }

    /**
     * Among sizes within 0.01 of the maxWidth:maxHeight ratio, picks the one whose height is
     * nearest maxHeight; if none match the ratio, it picks the nearest height overall. Ties keep
     * the first listed, and sizes above the maxima are not excluded. For example, target 1920x1080
     * (1.778) with 4000x3000, 3840x2160 and 1920x1080: 4000x3000 fails the ratio, and 1920x1080
     * wins with a difference of 0. A null or empty list gives null.
     */
    public static Camera.Size getOptimalSize(List sizes, int maxWidth, int maxHeight) {

        double targetRatio = (double) maxWidth / maxHeight;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : (List<Camera.Size>) sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.01) continue;
            if (Math.abs(size.height - maxHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - maxHeight);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : (List<Camera.Size>) sizes) {
                if (Math.abs(size.height - maxHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - maxHeight);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Stops and frees the camera; after that, startPreview refuses to run until a camera is
     * assigned and state leaves CLOSED. With no camera held it does nothing and state is
     * unchanged.
     */
    public final void release() {

        if(camera != null) {

            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();

            camera = null;
            cameraId = -1;

            state = CameraState.CLOSED;
        }
    }

    /**
     * Starts from the camera's current sizes and replaces each with the best supported match: the
     * picture size against the landscape screen, then the preview size against the chosen picture
     * size. When a supported list is null, the current size is kept.
     */
    public final void configureCamera() {

        if(camera != null) {

            Camera.Parameters parameters = camera.getParameters();
            screenSize = camera.new Size(screenWidth, screenHeight);
            previewSize = parameters.getPreviewSize();

            pictureSize = parameters.getPictureSize();
            supportedPreviewSizes = new ArrayList<Camera.Size>();
            supportedPictureSizes = new ArrayList<Camera.Size>();

            supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            supportedPictureSizes = parameters.getSupportedPictureSizes();

            if(supportedPictureSizes != null) pictureSize = getOptimalSize(supportedPictureSizes, screenSize.width * 1, screenSize.height * 1);
            // Matching the preview to the picture keeps the on-screen frame at the photo's aspect
            // ratio; for example, a 1920x1080 picture selects a 16:9 preview nearest 1080 high.
            if(supportedPreviewSizes != null) previewSize = getOptimalSize(supportedPreviewSizes, pictureSize.width, pictureSize.height);

            List supportedFlashModes = parameters.getSupportedFlashModes();

            String torch[] = new String[]{Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON};
            Objects.toString(supportedFlashModes);

            if (supportedFlashModes != null) {
                for (int i = 0; i < torch.length; i++)
                    if (supportedFlashModes.contains(torch[i])) break;
            }

            supportedFlashModes = parameters.getSupportedFlashModes();

            String noFlash[] = new String[]{Camera.Parameters.FLASH_MODE_OFF};
            Objects.toString(supportedFlashModes);

            if (supportedFlashModes != null) {
                for (int i = 0; i < noFlash.length; i++)
                    if (supportedFlashModes.contains(noFlash[i])) break;
            }

            if (supportedPreviewSizes != null) {
                for (Camera.Size size : supportedPreviewSizes) {
                    int width = size.width;
                }
            }

            if (supportedPictureSizes != null) {
                for (Camera.Size size : supportedPictureSizes) {
                    int width = size.width;
                }
            }

            int selectedScreenWidth = screenSize.width;
            int selectedPreviewWidth = previewSize.width;
            int selectedPictureWidth = pictureSize.width;
            Objects.toString(state);
            Objects.toString(captureMode);
        }
    }

    /**
     * Runs only with a holder and a camera present and state OPEN or STOPPED. It binds the surface
     * and sets the display orientation, then applies sizes, JPEG rotation and frame rate before
     * starting the preview.
     */
    public final void startPreview() {

        if(surfaceHolder == null) return;
        if(camera == null) return;
        if(state == CameraState.CLOSED) return;
        if(state == CameraState.UNKNOWN) return;
        if(state == CameraState.STARTED) return;

        // Rotates the on-screen preview from the sensor's mounting angle and the display rotation.
        // For example, a back sensor at 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0,
        // and a front sensor at 270 with the display at 0 gives (360 - 270) % 360 = 90.
        if((camera != null) && (cameraId >= 0)) {
            try {
                // A failed bind is ignored and the start continues.
                camera.setPreviewDisplay(surfaceHolder);

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                int degrees = 0;
                if (rotation == Surface.ROTATION_90) degrees = 90;
                else if (rotation == Surface.ROTATION_180) degrees = 180;
                else if (rotation == Surface.ROTATION_270) degrees = 270;

                // the front camera's preview is mirrored
                camera.setDisplayOrientation((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 360 - (info.orientation + degrees) % 360
                        : info.orientation - degrees + 360) % 360);
            } catch (IOException e) {
            }
        }

        try {

            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(previewSize.width, previewSize.height);
            params.setPictureSize(pictureSize.width, pictureSize.height);

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int degrees = 0;
            if (rotation == Surface.ROTATION_90) degrees = 90;
            else if (rotation == Surface.ROTATION_180) degrees = 180;
            else if (rotation == Surface.ROTATION_270) degrees = 270;

            // Adding 360 keeps the back-camera difference non-negative. For example, a back sensor
            // at 90 with the display at 270 gives (450 - 270) % 360 = 180 as the JPEG rotation.
            int cameraOrientation = info.orientation + 360;
            params.setRotation((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? cameraOrientation + degrees : cameraOrientation - degrees) % 360);

            List<Integer> fpsList;

            fpsList = params.getSupportedPreviewFrameRates();
            // Uses the lowest frame rate the camera offers.
            if(fpsList != null) params.setPreviewFrameRate(Collections.min(fpsList));

            params.getPreviewFrameRate();

            try {

                // If applying parameters or starting fails, the camera is released and state
                // becomes CLOSED, so a new camera must be assigned before another start. Errors
                // before this point are only logged and leave state as it was.
                camera.setParameters(params);

                camera.startPreview();

                state = CameraState.STARTED;
                captureMode = CaptureMode.LIVE;
                previewEnabled = true;

                if(listener != null)  listener.updateUi();

            } catch (Exception ex){
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                cameraId = -1;
                state = CameraState.CLOSED;
                previewEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Relayout so onLayout recomputes the surface rectangle from the new previewSize.
        requestLayout();
        invalidate();
    }

    /**
     * Halts frames without releasing the camera; it does nothing when already STOPPED or when no
     * camera is held.
     */
    public final void stopPreview() {

        if(state == CameraState.STOPPED) return;

        if(camera != null) {

            camera.setPreviewCallback(null);
            camera.stopPreview();

            state = CameraState.STOPPED;
            // SNAPSHOT makes autoFocus ignore requests until startPreview runs again.
            captureMode = CaptureMode.SNAPSHOT;
            previewEnabled = false;

            if(listener != null)  listener.updateUi();
        }
    }

    /**
     * Starts a capture only while the live preview runs; the picture itself is taken from
     * autoFocusCallback.
     */
    public final void autoFocus() {

        if(camera == null) return;

        if(previewEnabled & captureMode == CaptureMode.LIVE){
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * Sizes the surface to the preview's aspect ratio: layoutMode 5 crops to fill and centers, and
     * layoutMode 1 fits inside. Any other value leaves the child's position as it was.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if(getChildCount() > 0) {

            View child = getChildAt(0);

            int width = right - left;
            int height = bottom - top;

            // Without a preview size, half the view keeps the view's own ratio, so the surface
            // fills it exactly.
            int previewWidth = width / 2, previewHeight = height / 2;

            if(previewSize != null) {
                // Camera sizes are landscape, so for a portrait view width and height are swapped
                // to compare like with like.
                previewWidth = (width > height? previewSize.width : previewSize.height);
                previewHeight = (width > height? previewSize.height : previewSize.width);
            }

            // For example, a 1080x2000 view with a 1920x1080 preview (swapped to 1080x1920):
            // 1080*1920 < 2000*1080, so scaleWidth = 2000*1080/1920 = 1125 and the surface spans
            // -22 to 1102, cropping the sides.
            if(layoutMode == 5) {
                if(width * previewHeight < height * previewWidth) {
                    int scaleWidth = height * previewWidth / previewHeight;
                    int offsetX = (width - scaleWidth) / 2;
                    child.layout(offsetX, 0, (width + scaleWidth) / 2, height);
                    focusRect = new Rect(offsetX,0,(width + scaleWidth) / 2, height);
                } else {
                    int scaleHeight = width * previewHeight / previewWidth;
                    int offsetY = (height - scaleHeight) / 2;
                    child.layout(0, offsetY, width, (height + scaleHeight) / 2);
                    focusRect = new Rect(0, offsetY, width, (height + scaleHeight) / 2);
                }
            }

            // For example, a 2000x1000 view with a 1920x1080 preview: 2000*1080 > 1000*1920, so
            // scaleWidth = 1000*1920/1080 = 1777 and the surface spans 0 to 1777 at the left edge.
            // Only the height-limited case is centered.
            if(layoutMode == 1) {
                if(width * previewHeight > height * previewWidth) {
                    int scaleWidth = height * previewWidth / previewHeight;
                    child.layout(0, 0, scaleWidth, height);
                    focusRect = new Rect(0, 0, scaleWidth, height);
                } else {
                    int scaleHeight = width * previewHeight / previewWidth;
                    int offsetY = (height - scaleHeight) / 2;
                    child.layout(0, offsetY, width, offsetY + scaleHeight);
                    focusRect = new Rect(0, offsetY, width, offsetY + scaleHeight);
                }
            }

            if(listener != null)
                if(focusRect != null) listener.positionFaceOverlay(focusRect);

        }
    }

    /**
     * Takes the parent's size under exact specs; under wrap_content the result is the suggested
     * minimum. Children are not measured, since onLayout places the surface directly.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Receives updateUi after starts, stops and surface changes, and positionFaceOverlay with
     * focusRect after layouts.
     */
    public CameraHost listener = null;

    /**
     * Rebinds the preview display to the resized surface and refreshes the UI and overlay; it does
     * nothing without a camera.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if(surfaceHolder == null || surfaceHolder.getSurface() == null) return;
        if(camera == null) return;

        if(camera != null) try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException ioe) {
        }

        if(listener != null) {
            listener.updateUi();
            if (focusRect != null) listener.positionFaceOverlay(focusRect);
        }
    }

    /**
     * Binds the new surface when a camera is already held; a bind failure is ignored.
     */
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            if(camera != null) camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException ioe) {

        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {

        Exception ex = new Exception();
        ex.getStackTrace()[0].getMethodName();

        // The surface is gone, so frames stop; the camera stays held and captureMode is left
        // unchanged.
        if(state == CameraState.STOPPED) return;

        if(camera != null) {

            camera.setPreviewCallback(null);
            camera.stopPreview();

            state = CameraState.STOPPED;
            previewEnabled = false;

            if(listener != null)  listener.updateUi();
        }
    }
}

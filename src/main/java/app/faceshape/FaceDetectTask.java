package app.faceshape;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import com.google.mlkit.vision.face.internal.FaceDetectorImpl;
import com.velvovik.camerameasure.MainActivity;
import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import java.util.concurrent.TimeUnit;

import j4.FaceDetectError;
import j4.FaceDetectSuccess;
import j4.FaceImageResult;

import l2.b4_2;
import l2.e4_2;
import l2.k0_2;
import l2.k_2;

import q1.u0_2;

import w2.j;
import w2.m;
import w2.n_2;

import app.camera.BitmapUtils;

/**
 * Loads the photo at imagePath into the photo view and starts face detection on it, with results
 * delivered through FaceImageResult.
 */
public final class FaceDetectTask implements Runnable {

    public final MainActivity activity;
    public final String imagePath;

    public FaceDetectTask(MainActivity a, String path) {
        activity = a;
        imagePath = path;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        // Measuring stays disabled from here until a detection listener enables it again.
        activity.measureController.getMeasureState().ready = false;

        FaceImageResult result = new FaceImageResult();
        MainActivity owner = activity;
        if (owner != null) {
            // The activity gets the detection outcome through the result listeners.
            result.listeners.add(owner);
        }

        // Decode photo with correct size
        View photoView = activity.photoView;
        // The bitmap is sampled to the view size; before layout that size is zero.
        bitmap = BitmapUtils.decodeSampledBitmap(imagePath, photoView.getWidth(),
                photoView.getHeight());
        activity.photoView.setImageBitmap(bitmap);
        // Link to MLKit functions
        ZoomableImageView resultView = activity.photoView;
        // A failed decode leaves inputImage null, so no detection runs and ready stays false.
        if (bitmap != null) {
            long start = SystemClock.elapsedRealtime();
            c4.a_2 inputImage = new c4.a_2(bitmap);
            int byteCount = bitmap.getAllocationByteCount();
            long durationMs = SystemClock.elapsedRealtime() - start;
            a4.i_2 mlKitContext = a4.i_2.b.get();
            // Throws with this message when no ML Kit context was registered.
            s1.g_2.i("MlKitContext has not been initialized", mlKitContext != null);
            k_2 logger = mlKitContext.a(k_2.class);
            l2.b_2 eventType = l2.b_2.INPUT_IMAGE_CONSTRUCTION;
            long now = SystemClock.elapsedRealtime();
            // Log the image construction at most once every 30 seconds
            if (logger.g.get(eventType) == null
                    || now - ((Long) logger.g.get(eventType)).longValue() > TimeUnit.SECONDS.toMillis(30L)) {
                logger.g.put(eventType, now);
                // Builders are copied before each change when they were already built
                k0_2.b_2 imageInfo = e4_2.q();
                // The builder is copied before each change once it has been built, so an already
                // built message is never changed.
                if (imageInfo.c_3) {
                    imageInfo.m();
                    imageInfo.c_3 = false;
                }
                e4_2.s((e4_2) imageInfo.b, 7);
                if (imageInfo.c_3) {
                    imageInfo.m();
                    imageInfo.c_3 = false;
                }
                e4_2.r((e4_2) imageInfo.b, 2);
                if (imageInfo.c_3) {
                    imageInfo.m();
                    imageInfo.c_3 = false;
                }
                e4_2.o((e4_2) imageInfo.b, byteCount);
                if (imageInfo.c_3) {
                    imageInfo.m();
                    imageInfo.c_3 = false;
                }
                e4_2.v((e4_2) imageInfo.b, -1);
                if (imageInfo.c_3) {
                    imageInfo.m();
                    imageInfo.c_3 = false;
                }
                e4_2.u((e4_2) imageInfo.b, -1);
                if (imageInfo.c_3) {
                    imageInfo.m();
                    imageInfo.c_3 = false;
                }
                e4_2.p((e4_2) imageInfo.b, durationMs);
                b4_2.a_2 eventBuilder = b4_2.t();
                if (eventBuilder.c_3) {
                    eventBuilder.m();
                    eventBuilder.c_3 = false;
                }
                b4_2.r((b4_2) eventBuilder.b, (e4_2) imageInfo.o());
                Object executorLock = a4.h_2.b;
                // The log event is sent on the ML Kit executor, off this thread.
                a4.h_2.a_2.INSTANCE.execute(new u0_2(logger, eventBuilder));
            }
            result.inputImage = inputImage;
        }

        FaceDetectorImpl detector = result.detector;
        if (detector != null) {
            c4.a_2 image = result.inputImage;
            if (image != null) {
                n_2 task;
                // Holding the detector lock keeps the closed check and the submit together, so a
                // close cannot come between them.
                synchronized (detector) {
                    process: {
                        x3.a_2 error;
                        if (detector.a.get()) {
                            error = new x3.a_2("This detector is already closed!");
                        } else {
                            // Images below 32 pixels on either side fail through the task instead
                            // of throwing.
                            if (image.b >= 32 && image.c >= 32) {
                                task = detector.b.a(detector.d, new d4.f_2(detector, image),
                                        (a4.d_2) detector.c.a);
                                break process;
                            }
                            error = new x3.a_2("InputImage width and height should be at least 32!");
                        }
                        // Errors go into a failed task so the same success and failure listeners
                        // handle them.
                        task = new n_2<>();
                        task.c(error);
                    }
                }
                FaceDetectSuccess onSuccess = new FaceDetectSuccess(result);
                m mainExecutor = w2.g_2.a;
                // Both listeners run on the main executor; e() is called after each so one added
                // after completion still fires.
                task.b.a(new j<>(mainExecutor, onSuccess));
                task.e();
                FaceDetectError onFailure = new FaceDetectError(result);
                task.b.a(new w2.i_2<>(mainExecutor, onFailure));
                task.e();
            }
        }
    }
}

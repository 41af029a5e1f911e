/*
 * Decodes a photo, shows it, and starts ML Kit face detection on it, with results going back to
 * the activity. run() disables the active measure item, registers the activity as a listener on a
 * new FaceImageResult, decodes the file at imagePath sized to the photo view, and wraps the bitmap
 * in an ImageFrame. Along the way it may send an input-image stats event through the component
 * runtime's MetricsReporter. If the result has a detector and an image, detection is submitted
 * under the detector's lock, and success and failure handlers sharing that result are attached on
 * the main-thread executor.
 */
package app.faceshape;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import com.google.mlkit.vision.face.internal.FaceDetectorImpl;
import com.velvovik.camerameasure.MainActivity;

import java.util.concurrent.TimeUnit;

import j4.FaceDetectError;
import j4.FaceDetectSuccess;
import j4.FaceImageResult;

import l2.InputImageInfo;

import w2.SuccessForwarder;

import app.camera.BitmapUtils;
import app.proto.StatsEventMessage;
import app.proto.LiteMessage;
import app.proto.MetricsReporter;
import app.proto.ReportTask;
import app.proto.ReportType;
import checks.Checks;
import image.ImageFrame;
import mlkit.internal.BackgroundTasks;
import mlkit.internal.ComponentRuntime;
import tasks.PendingTask;
import tasks.MainThreadExecutor;
import tasks.TaskExecutors;

public final class FaceDetectTask implements Runnable {

    public final MainActivity activity;
    /**
     * The activity supplies the photo view, the measure controller and the result listener;
     * imagePath names the photo file to decode.
     */
    public final String imagePath;

    public FaceDetectTask(MainActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        // The active measure item is disabled first; nothing in run() enables it again.
        activity.measureController.getActiveItem().enabled = false;

        FaceImageResult result = new FaceImageResult();
        if (activity != null) {
            result.listeners.add(activity);
        }

        // Decode photo with correct size
        View photoView = activity.photoView;
        // Sampling uses the view's current width and height, so the result depends on the view
        // having been laid out.
        bitmap = BitmapUtils.decodeSampledBitmap(imagePath, photoView.getWidth(),
                photoView.getHeight());
        activity.photoView.setImageBitmap(bitmap);
        // Link to MLKit functions
        // A failed decode leaves inputImage null, so no detection runs and ready stays false.
        if (bitmap != null) {
            // The outline is normalised against the new picture even when detection ends before
            // the picture is first drawn.
            activity.measureController.getActiveItem().setSize(bitmap.getWidth(), bitmap.getHeight());
            long start = SystemClock.elapsedRealtime();
            ImageFrame inputImage = new ImageFrame(bitmap);
            int byteCount = bitmap.getAllocationByteCount();
            // durationMs covers only the ImageFrame construction between the two clock reads, and
            // byteCount is the bitmap's allocation size.
            long durationMs = SystemClock.elapsedRealtime() - start;
            ComponentRuntime mlKitContext = ComponentRuntime.instances.get();
            // Fails with that message if no ComponentRuntime instance has been set, before any
            // component is fetched.
            Checks.checkState("MlKitContext has not been initialized", mlKitContext != null);
            MetricsReporter logger = mlKitContext.getComponent(MetricsReporter.class);
            ReportType eventType = ReportType.INPUT_IMAGE_CONSTRUCTION;
            long now = SystemClock.elapsedRealtime();
            // Log the image construction at most once every 30 seconds
            if (logger.lastReportTimes.get(eventType) == null
                    || now - ((Long) logger.lastReportTimes.get(eventType)).longValue() > TimeUnit.SECONDS.toMillis(30L)) {
                // The time is stored before the event is built. With a last report at 1000 ms, a
                // call at 25000 ms skips, one at 31001 ms logs, and one at exactly 31000 ms skips,
                // since the test is strictly greater than 30000.
                logger.lastReportTimes.put(eventType, now);
                // Builders are copied before each change when they were already built
                LiteMessage.Builder imageInfo = InputImageInfo.newBuilder();
                if (imageInfo.isBuilt) {
                    imageInfo.copyOnWrite();
                    imageInfo.isBuilt = false;
                }
                InputImageInfo.setFormat((InputImageInfo) imageInfo.instance, 7);
                if (imageInfo.isBuilt) {
                    imageInfo.copyOnWrite();
                    imageInfo.isBuilt = false;
                }
                InputImageInfo.setSource((InputImageInfo) imageInfo.instance, 2);
                if (imageInfo.isBuilt) {
                    imageInfo.copyOnWrite();
                    imageInfo.isBuilt = false;
                }
                InputImageInfo.setByteCount((InputImageInfo) imageInfo.instance, byteCount);
                if (imageInfo.isBuilt) {
                    imageInfo.copyOnWrite();
                    imageInfo.isBuilt = false;
                }
                // Width and height are sent as -1, not the bitmap's size; format, source, byte
                // count and duration are the other fields.
                InputImageInfo.setWidth((InputImageInfo) imageInfo.instance, -1);
                if (imageInfo.isBuilt) {
                    imageInfo.copyOnWrite();
                    imageInfo.isBuilt = false;
                }
                InputImageInfo.setHeight((InputImageInfo) imageInfo.instance, -1);
                if (imageInfo.isBuilt) {
                    imageInfo.copyOnWrite();
                    imageInfo.isBuilt = false;
                }
                InputImageInfo.setDurationMs((InputImageInfo) imageInfo.instance, durationMs);
                StatsEventMessage.Builder eventBuilder = StatsEventMessage.newBuilder();
                if (eventBuilder.isBuilt) {
                    eventBuilder.copyOnWrite();
                    eventBuilder.isBuilt = false;
                }
                StatsEventMessage.setInputImage((StatsEventMessage) eventBuilder.instance, (InputImageInfo) imageInfo.build());
                Object executorLock = BackgroundTasks.lock;
                // The finished event builder and its type go to a ReportTask on the background
                // handler executor, so reporting does not run on this thread.
                BackgroundTasks.HandlerExecutor.INSTANCE.execute(new ReportTask(logger, eventBuilder, eventType));
            }
            result.inputImage = inputImage;
        }

        // If the result has no detector or no image, run() ends without starting detection.
        FaceDetectorImpl detector = result.detector;
        if (detector != null) {
            ImageFrame image = result.inputImage;
            if (image != null) {
                PendingTask task;
                // The closed check and the submit happen under the detector's monitor, so other
                // code synchronized on it cannot interleave between them.
                synchronized (detector) {
                    process: {
                        x3.MlKitException error;
                        if (detector.closed.get()) {
                            error = new x3.MlKitException("This detector is already closed!");
                        } else {
                            // An image of, say, 31 by 500 pixels is not submitted; it gets an
                            // already failed task instead.
                            if (image.width >= 32 && image.height >= 32) {
                                task = detector.runner.submit(detector.executor, new vision.FaceDetectTask(detector, image),
                                        detector.cancellation.token);
                                break process;
                            }
                            error = new x3.MlKitException("InputImage width and height should be at least 32!");
                        }
                        // Both error paths reach here and get a task that already holds the
                        // exception, so the listeners below report them through onFailure.
                        task = new PendingTask<>();
                        task.setException(error);
                    }
                }
                FaceDetectSuccess onSuccess = new FaceDetectSuccess(result);
                MainThreadExecutor mainExecutor = TaskExecutors.MAIN_THREAD;
                // Both listeners run on the main executor; flushIfComplete() is called after each so
                // one added after completion still fires.
                task.listeners.add(new SuccessForwarder<>(mainExecutor, onSuccess));
                task.flushIfComplete();
                FaceDetectError onFailure = new FaceDetectError(result);
                task.listeners.add(new w2.FailureForwarder<>(mainExecutor, onFailure));
                task.flushIfComplete();
            }
        }
    }
}

package vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.proto.StatsEventMessage;
import app.proto.MetricsReporter;
import app.proto.ReportType;
import detection.ContourResult;
import detection.MeasureListener;
import executors.TaskExecutor;
import face.DetectorConfig;
import image.ImageFrame;
import j4.FaceDetectError;
import j4.FaceDetectSuccess;
import j4.FaceImageResult;
import landmarks.DetectedFace;
import mlkit.internal.BackgroundTasks;
import mlkit.internal.ComponentRuntime;
import mlkit.internal.InstanceIdStore;
import tasks.PendingTask;
import tasks.TaskExecutors;

/** Detection submitted through the detector's task runner, as app.faceshape.FaceDetectTask does. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectTaskTest {
    private ComponentRuntime runtime;
    private final List<String> calls = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    @Before
    public void startMlKit() {
        // This runs the init provider's onCreate, as app start would, before the runtime is read.
        Robolectric.setupContentProvider(MlKitInitProvider.class);
        runtime = ComponentRuntime.instances.get();
    }

    /** Listens as MainActivity does: on the main thread, leaving the listeners on each call. */
    private FaceImageResult resultWithListener() {
        FaceImageResult result = new FaceImageResult();
        result.listeners.add(new MeasureListener() {
            @Override
            public void onContourDetected(ContourResult r) {
                // The forwarders deliver on TaskExecutors.MAIN_THREAD, so each callback must
                // arrive on the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                calls.add("contour");
                // The listener removes itself during dispatch. The first test relies on this to
                // find the listener list empty afterwards.
                r.listeners.remove(this);
            }

            @Override
            public void onMeasureUpdated(ContourResult r) {
                calls.add("measure");
                r.listeners.remove(this);
            }
        });
        return result;
    }

    private void detect(FaceDetectorImpl detector, FaceImageResult result, int width, int height)
            throws InterruptedException {
        ImageFrame image = new ImageFrame(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        result.inputImage = image;
        PendingTask task = detector.runner.submit(detector.executor, new FaceDetectTask(detector, image),
                detector.cancellation.token);
        task.listeners.add(new w2.SuccessForwarder<>(TaskExecutors.MAIN_THREAD, new FaceDetectSuccess(result)));
        task.listeners.add(new w2.FailureForwarder<>(TaskExecutors.MAIN_THREAD, new FaceDetectError(result)));
        // A third listener keeps each failure message so the test can compare the text.
        task.listeners.add(new w2.FailureForwarder<>(TaskExecutors.MAIN_THREAD, e -> failures.add(e.getMessage())));
        // This delivers at once in case the task finished before the listeners were added.
        task.flushIfComplete();
        // This waits for the background executor for up to 500 × 10 ms = 5 s.
        for (int i = 0; i < 500 && !task.complete; i++) {
            Thread.sleep(10);
        }
        assertTrue(task.complete);
        // The forwarders only post to the main looper. Idling it runs them before the assertions
        // read calls or failures.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FaceDetectorImpl detector(FaceDetectorOptions options, MetricsReporter reporter) {
        return new FaceDetectorImpl(new DetectorConfig(options, reporter),
                runtime.getComponent(TaskExecutor.class).executor);
    }

    @Test
    public void aBitmapComesBackAsOneFaceWith133ContourPoints() throws Exception {
        FaceImageResult result = resultWithListener();
        // This test runs the detector that the result itself holds, not one built by detector().
        detect(result.detector, result, 480, 640);

        assertEquals(Collections.singletonList("contour"), calls);
        assertEquals(1, result.faces.size());
        DetectedFace face = (DetectedFace) result.faces.get(0);
        int points = 0;
        // Contour types run from 1 to 15. Together they hold 133 points, and type 1 alone holds
        // 36.
        for (int type = 1; type <= 15; type++) {
            points += face.contours.get(type).points.size();
        }
        assertEquals(133, points);
        assertEquals(36, face.contours.get(1).points.size());
        assertTrue(result.listeners.isEmpty());
    }

    @Test
    public void optionsThatAskForNothingEndInTheFailureListener() throws Exception {
        FaceImageResult result = resultWithListener();
        // These options ask for no landmarks, contours or classification, so detection fails at
        // initialization.
        FaceDetectorImpl detector = detector(new FaceDetectorOptions(FaceDetectorOptions.NONE,
                FaceDetectorOptions.NONE, FaceDetectorOptions.NONE, false),
                runtime.getComponent(MetricsReporter.class));
        detect(detector, result, 480, 640);

        // The failure path reaches onMeasureUpdated, never onContourDetected.
        assertEquals(Collections.singletonList("measure"), calls);
        assertEquals(Collections.singletonList("Face detector wasn't initialized correctly. This is"
                + " most likely caused by invalid face detector options."), failures);
    }

    @Test
    public void theStatsLoggerSendsADetectionEventAtMostOncePer30Seconds() throws Exception {
        // The list is synchronized because sent::add is called from the stats thread, not the test
        // thread.
        List<StatsEventMessage> sent = Collections.synchronizedList(new ArrayList<>());
        MetricsReporter reporter = new MetricsReporter(RuntimeEnvironment.getApplication(),
                runtime.getComponent(InstanceIdStore.class), sent::add);
        FaceDetectorImpl detector = detector(new FaceDetectorOptions(FaceDetectorOptions.NONE,
                FaceDetectorOptions.ALL, FaceDetectorOptions.NONE, false), reporter);
        // Stats events are sent on this handler's thread, so its looper must be idled before the
        // events are counted.
        Looper statsThread = BackgroundTasks.getInstance().handler.getLooper();

        detect(detector, new FaceImageResult(), 480, 640);
        detect(detector, new FaceImageResult(), 480, 640);
        shadowOf(statsThread).idle();
        // Two detections within the same window send only one event.
        assertEquals(1, count(sent, ReportType.ON_DEVICE_FACE_DETECT));

        // Idling the main looper for 31 s moves the clock past the 30-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        detect(detector, new FaceImageResult(), 480, 640);
        shadowOf(statsThread).idle();
        assertEquals(2, count(sent, ReportType.ON_DEVICE_FACE_DETECT));
    }

    private static int count(List<StatsEventMessage> sent, ReportType type) {
        int n = 0;
        // Iterating a Collections.synchronizedList has to be done while holding its lock.
        synchronized (sent) {
            for (StatsEventMessage event : sent) {
                n += event.getEventType() == type ? 1 : 0;
            }
        }
        return n;
    }
}

package face;

import android.os.SystemClock;

import com.google.android.gms.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.proto.AggregatedEventMessage;
import app.proto.LiteMessage;
import app.proto.MetricsReporter;
import image.ImageFrame;
import landmarks.DetectedFace;
import mlkit.internal.TypedTaskRunner;
import vision.FrameFormatChecker;
import vision.ImageUtils;

/**
 * The face detection model behind the detector clients: landmarkDetector finds faces for landmarks
 * and classification, contourDetector finds the contours of the most prominent face; each is built
 * on load only when the options ask for it. Each run is logged to the stats reporter.
 */
public final class DetectorConfig extends TypedTaskRunner<List<DetectedFace>, ImageFrame> {
  public static final AtomicBoolean firstRun = new AtomicBoolean(true);
  public static final ImageUtils imageUtils = ImageUtils.imageUtils;

  public final FaceDetectorOptions options;
  public final MetricsReporter reporter;
  public final FrameFormatChecker formatChecker = new FrameFormatChecker();
  public FaceDetector landmarkDetector;
  public FaceDetector contourDetector;

  public DetectorConfig(FaceDetectorOptions options, MetricsReporter reporter) {
    this.options = options;
    this.reporter = reporter;
  }

  @Override
  public final synchronized void load() {
    // Landmarks and classification share one detector, so either set to ALL builds it; the null
    // check keeps a repeated load from replacing it.
    if (landmarkDetector == null && (options.landmarkMode == FaceDetectorOptions.ALL
        || options.classificationMode == FaceDetectorOptions.ALL)) {
      landmarkDetector = new FaceDetector();
    }
    if (contourDetector == null && options.contourMode == FaceDetectorOptions.ALL) {
      // Built only when contourMode is ALL.
      contourDetector = new FaceDetector();
    }
  }

  @Override
  public final synchronized void onStop() {
    // Dropping both lets the next load build fresh detectors; synchronized like load, so the two
    // never interleave.
    landmarkDetector = null;
    contourDetector = null;
  }

  /** Runs one detector on the image. */
  public final ArrayList<DetectedFace> runDetector(FaceDetector detector, ImageFrame image, long startMs) {
    // A new list, so the caller may change it without touching the detector's result.
    return new ArrayList<>(detector.detect(image.bitmap));
  }

  /** Logs one run: its duration, face count, detectors used and status (1 ok). */
  public final void logRun(int secondCount, int firstCount, long startMs, int status, ImageFrame image) {
    // startMs must come from SystemClock.elapsedRealtime, the same clock used here.
    long elapsedMs = SystemClock.elapsedRealtime() - startMs;
    // Only the landmark detector loaded gives 1, only contours gives 2, both give 3.
    int detectorMode = (landmarkDetector != null ? 1 : 0) | (contourDetector != null ? 2 : 0);
    // Reports the larger count: 2 faces and 1 face gives 2.
    reporter.reportDetection(new DetectionRecord(this, elapsedMs,
        Math.max(firstCount, secondCount), detectorMode, status, image));
    // The aggregated entry is keyed by the options and the status, and the duration is reported
    // against that key.
    LiteMessage.Builder key = AggregatedEventMessage.Options.newBuilder();
    AggregatedEventMessage.Options.setKey((AggregatedEventMessage.Options) key.instance,
        options.toProto(), status);
    reporter.reportAggregated((AggregatedEventMessage.Options) key.build(), elapsedMs);
  }
}

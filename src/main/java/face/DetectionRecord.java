package face;

import image.ImageFrame;

/** One detection run as the stats logger reports it. */
public final class DetectionRecord {
  public final DetectorConfig config;
  /**
   * logRun fills this with the run's elapsed time in ms, not a clock time.
   */
  public final long timestampMs;
  public final int faceCount;
  /**
   * Bit value 1 for landmarks, 2 for contours; 3 means both ran.
   */
  public final int detectorMode;
  public final int statusCode;
  public final ImageFrame image;

  public DetectionRecord(DetectorConfig config, long timestampMs, int faceCount, int detectorMode,
      int statusCode, ImageFrame image) {
    this.config = config;
    this.timestampMs = timestampMs;
    this.faceCount = faceCount;
    this.detectorMode = detectorMode;
    this.statusCode = statusCode;
    this.image = image;
  }
}

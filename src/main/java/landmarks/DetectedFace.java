package landmarks;

import android.graphics.Rect;
import android.util.SparseArray;

/** A detected face: its bounding box, its tracking id (-1 when not tracked) and its contours by type. */
public final class DetectedFace {
  public final Rect boundingBox;
  /**
   * Not final, so tracking can be set later; -1 means not tracked.
   */
  public int trackingId;
  /**
   * Keyed by contour type, one LandmarkGroup for each.
   */
  public final SparseArray<LandmarkGroup> contours = new SparseArray<>();

  public DetectedFace(Rect boundingBox, int trackingId) {
    this.boundingBox = boundingBox;
    this.trackingId = trackingId;
  }
}

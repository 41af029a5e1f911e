package landmarks;

import android.graphics.PointF;

import java.util.List;

/** One contour of a face: its type (1 = face oval ... 15 = right cheek) and its points. */
public final class LandmarkGroup {
  public final int type;
  public final List<PointF> points;

  public LandmarkGroup(int type, List<PointF> points) {
    this.type = type;
    // Keeps the caller's list, not a copy; later changes to it show here.
    this.points = points;
  }
}

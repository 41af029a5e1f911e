package detection;

import java.util.ArrayList;
import java.util.List;

/** The faces found on one photo and the listeners that wait for them. */
public class ContourResult {
  /**
   * Raw List: FaceDetectSuccess stores the DetectedFace list here; null before that.
   */
  public List faces;
  public final List<MeasureListener> listeners = new ArrayList<>();
}

package j4;

import java.util.ArrayList;
import java.util.List;

import detection.MeasureListener;
import landmarks.DetectedFace;
import tasks.OnSuccessListener;

/** Stores the detected faces and tells each listener; a listener may remove itself meanwhile. */
public final class FaceDetectSuccess implements OnSuccessListener<List<DetectedFace>> {
  public final FaceImageResult result;

  public FaceDetectSuccess(FaceImageResult result) {
    this.result = result;
  }

  @Override
  public final void onSuccess(List<DetectedFace> faces) {
    // Set before notifying, so every listener reads the new faces from result.
    result.faces = faces;
    // A copy, so a listener removing itself does not break the loop.
    for (MeasureListener listener : new ArrayList<>(result.listeners)) {
      listener.onContourDetected(result);
    }
  }
}

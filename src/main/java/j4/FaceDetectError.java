package j4;

import java.util.ArrayList;

import detection.MeasureListener;
import tasks.OnFailureListener;

/** Tells each listener that detection ended without faces; a listener may remove itself meanwhile. */
public final class FaceDetectError implements OnFailureListener {
  public final FaceImageResult result;

  public FaceDetectError(FaceImageResult result) {
    this.result = result;
  }

  @Override
  public final void onFailure(Exception e) {
    // Iterates a copy so a listener removing itself causes no ConcurrentModificationException.
    for (MeasureListener listener : new ArrayList<>(result.listeners)) {
      // faces is left unchanged, so it may still be null.
      listener.onMeasureUpdated(result);
    }
  }
}

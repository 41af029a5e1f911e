package j4;

import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;

import app.registry.KeyIndex;
import detection.ContourResult;
import image.ImageFrame;
import inject.ComponentSupplier;
import mlkit.internal.ComponentRuntime;

/**
 * One photo's detection: the input image, the detector that runs on it (left null when ML Kit
 * has not started) and, from ContourResult, the faces and their listeners.
 */
public final class FaceImageResult extends ContourResult {
  public ImageFrame inputImage;
  public final FaceDetectorImpl detector;

  public FaceImageResult() {
    // No runtime means ML Kit has not started; detector then stays null, so callers must check it.
    ComponentRuntime runtime = ComponentRuntime.instances.get();
    FaceDetectorImpl created = null;
    if (runtime != null) {
      KeyIndex detectors = runtime.getComponent(KeyIndex.class);
      // The detector is whatever the supplier registered for FaceDetectorOptions returns.
      created = (FaceDetectorImpl) ((ComponentSupplier) detectors.index.get(FaceDetectorOptions.class)).get();
    }
    detector = created;
  }
}

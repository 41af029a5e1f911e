// Stand-in for ML Kit's face detector (ML Kit's own library, which can't be had here); the detection itself runs in
// the face model stand-in com.google.android.gms.vision.face.FaceDetector.
package com.google.mlkit.vision.face.internal;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Executor;

import face.DetectorConfig;

public final class FaceDetectorImpl extends MobileVisionBase {
  public FaceDetectorImpl(DetectorConfig task, Executor executor) {
    super(task, executor);
  }
}

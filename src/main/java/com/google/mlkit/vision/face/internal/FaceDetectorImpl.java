package com.google.mlkit.vision.face.internal;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Executor;

import face.DetectorConfig;

public final class FaceDetectorImpl extends MobileVisionBase {
  public FaceDetectorImpl(DetectorConfig task, Executor executor) {
    super(task, executor);
  }
}

// Stand-in for ML Kit's face detector options (ML Kit's own library, which can't be had here).
package com.google.mlkit.vision.face;

import app.proto.ConfigMessage;
import app.proto.LiteMessage;

/** What a face detector looks for: modes are 1 (none) or 2 (all), and whether it tracks faces. */
public final class FaceDetectorOptions {
  public static final int NONE = 1;
  public static final int ALL = 2;

  public final int landmarkMode;
  public final int contourMode;
  public final int classificationMode;
  public final boolean trackingEnabled;

  public FaceDetectorOptions(int landmarkMode, int contourMode, int classificationMode,
      boolean trackingEnabled) {
    this.landmarkMode = landmarkMode;
    this.contourMode = contourMode;
    this.classificationMode = classificationMode;
    this.trackingEnabled = trackingEnabled;
  }

  public final ConfigMessage toProto() {
    LiteMessage.Builder config = ConfigMessage.newBuilder();
    ConfigMessage.setModes((ConfigMessage) config.instance, landmarkMode, contourMode,
        classificationMode, trackingEnabled);
    return (ConfigMessage) config.build();
  }
}

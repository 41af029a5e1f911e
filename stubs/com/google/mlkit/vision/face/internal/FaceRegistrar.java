// Stand-in for ML Kit face detection's component registrar (ML Kit's own library, which can't be had here).
package com.google.mlkit.vision.face.internal;

import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.Arrays;
import java.util.List;

import app.proto.MetricsReporter;
import app.registry.KeyIndex;
import components.ComponentSource;
import components.ComponentSpec;
import components.DependencySpec;
import executors.TaskExecutor;
import face.DetectorConfig;
import vision.VisionCommonRegistrar;

/**
 * The face detection components: the detector index by options class, the contour model (for
 * the most prominent face, no landmarks or classification) and the detectors that share it.
 */
public final class FaceRegistrar implements ComponentSource {
  @Override
  public final List<ComponentSpec<?>> getComponents() {
    ComponentSpec.Builder index = ComponentSpec.builder(KeyIndex.class);
    index.add(new DependencySpec(2, 0, KeyIndex.Token.class));
    index.factory = VisionCommonRegistrar.INSTANCE;
    ComponentSpec.Builder model = ComponentSpec.builder(DetectorConfig.class);
    model.add(new DependencySpec(1, 0, MetricsReporter.class));
    model.factory = container -> new DetectorConfig(new FaceDetectorOptions(
        FaceDetectorOptions.NONE, FaceDetectorOptions.ALL, FaceDetectorOptions.NONE, false),
        container.get(MetricsReporter.class));
    ComponentSpec.Builder detectors = ComponentSpec.builder(KeyIndex.Token.class);
    detectors.factory = container -> new KeyIndex.Token(FaceDetectorOptions.class,
        () -> new FaceDetectorImpl(container.get(DetectorConfig.class),
            container.get(TaskExecutor.class).executor));
    return Arrays.asList(index.build(), model.build(), detectors.build());
  }
}

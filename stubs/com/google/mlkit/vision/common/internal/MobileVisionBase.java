// Stand-in for ML Kit vision's detector base (ML Kit's own library, which can't be had here).
package com.google.mlkit.vision.common.internal;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import cancellation.CancellationSource;
import mlkit.internal.TaskRunner;
import vision.DetectTaskInitializer;

/**
 * A detector client: its closed state, the shared task runner that it keeps pinned, the
 * cancellation of its pending work and the executor that its work runs on.
 */
public class MobileVisionBase {
  public static final GmsLogger LOGGER = new GmsLogger("MobileVisionBase");

  public final AtomicBoolean closed = new AtomicBoolean(false);
  public final TaskRunner runner;
  public final CancellationSource cancellation = new CancellationSource();
  public final Executor executor;

  public MobileVisionBase(TaskRunner runner, Executor executor) {
    this.runner = runner;
    this.executor = executor;
    runner.pin();
    // Loads the model ahead of the first image.
    runner.submit(executor, DetectTaskInitializer.INSTANCE, cancellation.token);
  }
}

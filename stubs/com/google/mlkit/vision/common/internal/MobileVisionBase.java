// Stand-in for ML Kit vision's detector base (ML Kit's own library, which can't be had here).
package com.google.mlkit.vision.common.internal;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import cancellation.CancellationSource;
import mlkit.internal.TaskRunner;
import vision.DetectTaskInitializer;

/**
 * A detector client: a holds its closed state, b the shared task runner that it keeps pinned,
 * c the cancellation of its pending work, d the executor that its work runs on.
 */
public class MobileVisionBase {
  public static final GmsLogger e = new GmsLogger("MobileVisionBase");

  public final AtomicBoolean a = new AtomicBoolean(false);
  public final TaskRunner b;
  public final CancellationSource c = new CancellationSource();
  public final Executor d;

  public MobileVisionBase(TaskRunner runner, Executor executor) {
    this.b = runner;
    this.d = executor;
    runner.pin();
    // Loads the model ahead of the first image.
    runner.submit(executor, DetectTaskInitializer.INSTANCE, c.token);
  }
}

// Stand-in for ML Kit's component discovery service (ML Kit's own library, which can't be had here).
package com.google.mlkit.common.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Never bound: its manifest meta-data names the component registrars. */
public final class MlKitComponentDiscoveryService extends Service {
  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }
}

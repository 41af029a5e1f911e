/*
 * Stateless Callable shared through INSTANCE; its call does a static read of MobileVisionBase,
 * which starts that class's static initialization if it has not yet run.
 */
package vision;

import com.google.android.gms.common.internal.GmsLogger;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

public final class DetectTaskInitializer implements Callable {
   public static final DetectTaskInitializer INSTANCE;

   static {
      INSTANCE = new DetectTaskInitializer();
   }

   @Override
   public final Object call() {
      // only reads MobileVisionBase's logger field; there is no result
      GmsLogger logger = MobileVisionBase.LOGGER;
      return null;
   }
}

package vision;

import androidx.appcompat.widget.k_2;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.concurrent.Callable;

/**
 * Shared stateless task; its call only touches MobileVisionBase's logger and returns null.
 */
public final class DetectTaskInitializer implements Callable {
   public static final DetectTaskInitializer INSTANCE;

   static {
      INSTANCE = new DetectTaskInitializer();
   }

   @Override
   public final Object call() {
      // only reads MobileVisionBase's logger field; there is no result
      k_2 logger = MobileVisionBase.e;
      return null;
   }
}

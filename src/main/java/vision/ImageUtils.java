/*
 * Reports the byte size of a frame's pixel data: a format -1 frame gives its Bitmap's allocation
 * byte count, formats other than NV21, YV12 and YUV_420_888 give 0, and those three never return.
 * The static block creates a logger it does not keep, then the shared instance.
 */
package vision;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.os.Build;

import com.google.android.gms.common.internal.GmsLogger;

import image.ImageFrame;

public final class ImageUtils {
   public static ImageUtils imageUtils;

   static {
      new GmsLogger("MLKitImageUtils");
      imageUtils = new ImageUtils();
   }

   @TargetApi(Build.VERSION_CODES.KITKAT)
   public static int getAllocationSize(ImageFrame img) {
      int format = img.format;
      if (format == -1) {
         // getAllocationByteCount needs API level 19, which the TargetApi annotation marks.
         return img.bitmap.getAllocationByteCount();
      } else if (format != ImageFormat.NV21 && format != ImageFormat.YV12) {
         if (format == ImageFormat.YUV_420_888) {
            // always fails with a NullPointerException
            throw null;
         }
         return 0;
      } else {
         // always fails with a NullPointerException
         throw null;
      }
   }
}

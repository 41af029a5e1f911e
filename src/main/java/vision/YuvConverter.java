/*
 * Turns an ImageFrame into a direct ByteBuffer in a semi-planar YUV layout. A format -1 frame is
 * read from its Bitmap pixel by pixel into a full-size luma plane followed by interleaved chroma
 * pairs. NV21 frames give null, and other formats end in an exception. sneakyThrow lets the
 * checked unsupported-format MlKitException escape without a throws clause.
 */
package vision;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

import image.ImageFrame;

public final class YuvConverter {
   public static ByteBuffer toYuvBuffer(ImageFrame img) {
      int format = img.format;
      // Non-Bitmap formats pass through here; NV21 returns null and YUV_420_888 or YV12
      // throws.
      if (format != -1) {
         if (format != ImageFormat.NV21) {
            if (format == ImageFormat.YUV_420_888) {
               int size = img.width * img.height;
               byte[] bytes = new byte[size / 4 * 2 + size];
               // always fails with a NullPointerException
               throw null;
            }

            if (format != ImageFormat.YV12) {
               // The throw in front of sneakyThrow is only there so the compiler sees this branch
               // end; sneakyThrow itself does the throwing.
               throw sneakyThrow(new x3.MlKitException("Unsupported image format"));
            }

            // always fails with a NullPointerException
            throw null;
         }

         return null;
      } else {
         Bitmap bitmap = img.bitmap;
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int size = width * height;
         int[] pixels = new int[size];
         bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
         // One chroma pair is stored per 2 by 2 block. Example: a 5 by 3 bitmap gives 15 luma
         // bytes plus ceil(3/2) * 2 * ceil(5/2) = 2 * 2 * 3 = 12 chroma bytes, 27 in all.
         ByteBuffer buffer = ByteBuffer.allocateDirect((int)Math.ceil(height / 2.0) * 2 * (int)Math.ceil(width / 2.0) + size);
         // Y values fill the start of the buffer; V/U pairs follow from offset width * height
         int workingPos = 0;
         int i = 0;

         int pixelSpaceIndex;
         byte finalValue;
         for(int j = 0; i < height; ++i) {
            for(pixelSpaceIndex = 0; pixelSpaceIndex < width; ++pixelSpaceIndex) {
               // j counts pixels across the whole image in row order, matching how getPixels
               // filled the array with stride width.
               int pixel = pixels[j];
               // The masks drop the alpha byte, so transparency does not affect the output.
               int r = pixel >> 16 & 255;
               int g = pixel >> 8 & 255;
               int b = pixel & 255;
               // These are the integer BT.601 RGB-to-luma formulas, clamped to 0..255; a white
               // pixel gives (56100 + 128 >> 8) + 16 = 235 and a black one gives 16.
               finalValue = (byte)(((b * 25 + (66 * r + 129 * g) + 128 >> 8) + 16 < 0) ? 0 : Math.min(255, ((b * 25 + (66 * r + 129 * g) + 128 >> 8) + 16)));
               // Absolute puts leave the buffer's position at 0, so the returned buffer reads from
               // its start.
               buffer.put(workingPos, finalValue);
               ++workingPos;
               // When i is even, i * width is even, so j % 2 tests the column and only the
               // top-left pixel of each 2 by 2 block writes chroma.
               if (i % 2 == 0 && j % 2 == 0) {
                  finalValue = (byte)(((112 * r - 94 * g - 18 * b + 128 >> 8) + 128 < 0) ? 0 : Math.min(255, ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128)));
                  // size now serves as the chroma write position: it starts at width * height and
                  // advances 2 per pair, V first, then U.
                  buffer.put(size, finalValue);
                  byte finalValue2 = (byte)(((112 * b + (-38 * r - 74 * g) + 128 >> 8) + 128 < 0) ? 0 : Math.min(255, ((112 * b + (-38 * r - 74 * g) + 128 >> 8) + 128)));
                  buffer.put(size + 1, finalValue2);
                  size += 2;
               }
               ++j;
            }
         }

         return buffer;
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the checked exception is thrown as it is; the
      // RuntimeException return type is there only so callers can write throw.
      throw (T) thrown;
   }
}

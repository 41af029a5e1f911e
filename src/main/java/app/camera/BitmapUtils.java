/*
 * Decodes image files at reduced size and turns them upright according to their EXIF orientation.
 * decodeSampledBitmap reads the dimensions first, picks a sample size, decodes the pixels, reads
 * the Orientation tag and hands the result to rotateBitmap. That method applies the matching
 * rotation or mirror and frees the source whenever a new bitmap was made.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public final class BitmapUtils {
    /**
     * Maps an EXIF orientation code to a matrix; any code outside the seven handled ones,
     * including 0, returns the input unchanged. When a new bitmap is made the input is recycled,
     * so callers must use only the returned one. On OutOfMemoryError the method returns null and
     * the input stays usable.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180.0f);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180.0f);
                // Rotating 180 degrees and then mirroring horizontally amounts to a vertical flip.
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is a 90 degree rotation followed by a horizontal mirror.
                matrix.setRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90.0f);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90.0f);
                break;
            default:
                return bitmap;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the same object; recycling it in that case would free the
            // result too.
            if (bitmap.equals(bmRotated)) {
                return bmRotated;
            }
            bitmap.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void recycleBitmap(Bitmap bm) {
        // Skips null and already recycled bitmaps; otherwise it frees the pixels and asks for a
        // garbage collection.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            System.gc();
        }
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // A zero requested size gives no usable sample size, so null is returned at once.
        if (reqWidth == 0 || reqHeight == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sample size keeps the decoded pixel count near 3x the requested area, capped at 8640000.
        int sampleSize = (int) Math.ceil(Math.sqrt((options.outWidth * options.outHeight) / Math.min(8640000, 3.0f * reqWidth * reqHeight)));
        options.inJustDecodeBounds = false;
        // For a 4000 by 3000 file requested at 1080 by 1920: 12000000 / 6220800 is about 1.93, its
        // root is about 1.39, and rounding up gives 2, so the image decodes at 2000 by 1500.
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        Bitmap src = BitmapFactory.decodeFile(path, options);
        if (src != null) {
            src.getWidth();
            src.getHeight();
        }
        // 0 remains when the tag is absent or reading it fails, and rotateBitmap returns such a
        // bitmap unchanged.
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            if (exif != null) {
                orientation = exif.getAttributeInt("Orientation", 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotateBitmap(src, orientation);
    }
}

package image;

import android.graphics.Bitmap;

/** An image handed to a detector; format -1 is a Bitmap. */
public final class ImageFrame {
  public final Bitmap bitmap;
  public final int width;
  public final int height;
  public final int format;

  public ImageFrame(Bitmap bitmap) {
    this.bitmap = bitmap;
    // Read once here; a later change to the bitmap does not update them.
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    this.format = -1;
  }
}

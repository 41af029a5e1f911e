package app.camera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decodesDownToTheViewAndTurnsThePhotoUprightByItsExifOrientation() throws Exception {
        // A 400x200 landscape photo, red on its left half, tagged "rotate 90 clockwise".
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        // From here on, painting reaches only the left 200 columns, so that half turns red.
        canvas.clipRect(0, 0, 200, 200);
        canvas.drawColor(Color.RED);
        File file = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG blurs the colour edge, so the test probes pixels far from it and thresholds
            // them with opaque().
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Only the tag changes; the stored pixels stay 400 wide and 200 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // A 50x50 view: 80000 pixels against 3 x 2500 gives a sample size of 4.
        Bitmap shown = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 50, 50);
        // 400x200 sampled by 4 gives 100x50; the quarter turn swaps this to 50x100.
        assertEquals(50, shown.getWidth());
        assertEquals(100, shown.getHeight());
        // Turned clockwise, the photo's left half is now on top.
        assertEquals(Color.RED, opaque(shown.getPixel(25, 10)));
        assertEquals(Color.BLUE, opaque(shown.getPixel(25, 90)));
    }

    private static int opaque(int pixel) {
        // Snaps each channel to 0 or 255 and drops alpha, so compression noise cannot fail the
        // comparison.
        int r = Color.red(pixel) > 128 ? 255 : 0;
        int b = Color.blue(pixel) > 128 ? 255 : 0;
        return Color.rgb(r, Color.green(pixel) > 128 ? 255 : 0, b);
    }
}

/*
 * Decodes the image at imagePath, downsampled to the activity's image view, and shows it in that
 * view. The target width and height are read when the task runs, not when it is created.
 */
package app.faceshape.editor;

import com.velvovik.vtplib.guihelper.eyeglassframe.EyeframeTryonActivity;
import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import app.camera.BitmapUtils;

public final class LoadImageTask implements Runnable {
    public final EyeframeTryonActivity activity;
    public final String imagePath;

    public LoadImageTask(EyeframeTryonActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public final void run() {
        ZoomableImageView imageView = activity.imageView;
        imageView.setImageBitmap(BitmapUtils.decodeSampledBitmap(this.imagePath, imageView.getWidth(), imageView.getHeight()));
    }
}

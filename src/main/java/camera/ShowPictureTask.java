package camera;

import androidx.appcompat.widget.AppCompatImageView;

import app.camera.BitmapUtils;

import com.velvovik.vtplib.cameramodule.CameraActivity;

import java.io.File;

/**
 * Shows the taken photo in the confirm view, decoded down to the view's size; posted so that it
 * runs after layout. A newly shown photo starts unrotated, so the manual rotation starts again at 0.
 */
public final class ShowPictureTask implements Runnable {
    public final CameraActivity activity;
    public final File file;

    public ShowPictureTask(CameraActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void run() {
        AppCompatImageView imageView = activity.takenImageView;
        // Resetting before the new bitmap is set keeps an earlier photo's rotation from carrying
        // over.
        activity.rotationDegrees = 0;
        // Runs after layout so the view's width and height are set; before that they are 0, and
        // decoding to them keeps the bitmap small.
        imageView.setImageBitmap(BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), imageView.getWidth(), imageView.getHeight()));
    }
}

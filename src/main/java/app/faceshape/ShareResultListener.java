/*
 * Shares a picture of the current screen as the face-shape result. On click it logs an analytics
 * event and increments the feature_face_share counter, renders the coord_layout view into an
 * ARGB_8888 bitmap, and saves it to the result file from FileHelper. With a file, it starts a
 * share through ShareHelper using the app's file provider authority and the chooser and email
 * strings; without one, it shows a short failure snackbar over the result layout.
 */
package app.faceshape;

import analytics.AppLogger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.velvovik.camerameasure.MainActivity;
import com.velvovik.faceshapemeterpro.R;

import java.io.File;
import java.io.IOException;

import app.camera.BitmapUtils;
import app.camera.FileHelper;
import app.camera.ShareHelper;
import app.camera.UsageStats;

public final class ShareResultListener implements View.OnClickListener {

    public final MainActivity activity;

    public ShareResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.getInstance().logEvent(activity.logTag + " Activity", "Face Shape Result Share");
        UsageStats.getInstance().incrementCounter("feature_face_share");
        Bitmap shareBitmap = null;
        View rootView = activity.findViewById(R.id.coord_layout);
        // If coord_layout is not found, shareBitmap stays null and is passed on as null to
        // saveBitmap and recycleBitmap.
        if (rootView != null) {
            shareBitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBitmap);
            // Drawing the root view captures everything inside it at its current on-screen size.
            rootView.draw(canvas);
        }
        File file = null;
        try {
            // A null result file, or an IOException while getting or saving it, both leave file
            // null and end in the failure snackbar below.
            file = FileHelper.getResultFile(activity);
            if (file != null) {
                FileHelper.saveBitmap(shareBitmap, file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Recycling in finally frees the pixels on every path, including a failed save, so the
            // bitmap must not be used after this point.
            BitmapUtils.recycleBitmap(shareBitmap);
        }
        if (file == null) {
            Snackbar.make(activity.faceResultLayout,
                    activity.faceResultLayout.getResources().getText(R.string.fsm_shareresult_failed),
                    Snackbar.LENGTH_SHORT).show();
        } else {
            ShareHelper.shareImage(activity,
                    "com.velvovik.faceshapemeterpro.provider",
                    activity.getString(R.string.fsm_shareresult_chooser_title),
                    activity.getString(R.string.fsm_shareresult_email_title),
                    activity.getString(R.string.fsm_shareresult_email_message),
                    file);
        }
    }
}

package com.velvovik.camerameasure;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvovik.faceshapemeterpro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.camera.UsageStats;
import app.faceshape.ViewState;
import rating.RateDialog;
import start.StartApp;

/**
 * Test helper: starts the main screen behind the licence check (with the extra that the launcher
 * gives after a grant) and runs its looper. A new process starts with the app's shared view state
 * (which keeps the application context that the CRC check reads), usage stats and rate prompt
 * unset, as they are here.
 *
 * The zoom hint pulses for as long as the screen shows, so the looper is never idle: frames are
 * paused and run only as the clock is moved on ({@link #settle}).
 */
public final class MainScreen {

    private MainScreen() {
    }

    public static ActivityController<MainActivity> start(Intent intent) throws Exception {
        // Frames are paused before setup, because the pulsing hint would otherwise keep the looper
        // busy forever.
        ShadowChoreographer.setPaused(true);
        StartApp.createProviders();
        ViewState.instance = null;
        ViewState.appContext = null;
        UsageStats.instance = null;
        RateDialog.dialog = null;
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("rtcX", "lcwdars");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        settle(controller.get());
        return controller;
    }

    /** Runs the looper for a while, and until a running face detection has delivered. */
    public static void settle(MainActivity activity) throws InterruptedException {
        // This runs at most 300 rounds of 50 ms (15 s of looper time) and at least 6. It stops
        // early only once the progress bar is hidden.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (i >= 5 && activity.progressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            // Real sleep gives work off the main thread time to post its result.
            Thread.sleep(10);
        }
    }

    /** A plain photo of the given size, saved as a JPEG file in the shared pictures folder. */
    public static Uri photo(int width, int height) throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A temp file gives each call its own name, so earlier photos are never overwritten.
        File file = File.createTempFile("photo", ".jpg", pictures);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The photo is a single flat colour.
        new Canvas(bitmap).drawColor(Color.rgb(200, 160, 140));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Loads a photo with the given action and presses Check shape. With {@code crcMatches} the
     * installed file holds a classes.dex whose CRC the screen's reference colour carries.
     */
    public static MainActivity checkShape(String action, boolean crcMatches) throws Exception {
        MainActivity activity = start(new Intent(action, photo(480, 640))).get();
        if (crcMatches) {
            File apk = new File(activity.getCacheDir(), "base.apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write("dex\n035".getBytes("UTF-8"));
            }
            // The check reads the file at sourceDir, so it must point here before Check shape is
            // pressed.
            activity.getApplicationInfo().sourceDir = apk.getPath();
            // CRC32 fits in 32 bits, so casting to int keeps the whole value as the reference
            // colour.
            try (ZipFile zip = new ZipFile(apk)) {
                ((TextView) activity.findViewById(R.id.tvProLink)).setTextColor((int) zip.getEntry("classes.dex").getCrc());
            }
        }
        activity.findViewById(R.id.fab_check_shape).performClick();
        return activity;
    }
}

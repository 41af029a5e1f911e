/*
 * Shows an image with an eyeglass frame drawn over it, above a strip of frames to choose from.
 * onCreate reads the intent extras, builds the adapter with a SelectionCapture listener, starts
 * loading the image and applies the initial frame. Each pick calls applyFrame, which puts the
 * chosen frame on one shared ShapeTouchController and keeps the previous frame's tint and
 * position. Unpicking detaches that controller from the image view. Share renders the screen to a
 * JPEG in a cache folder and passes it to a share helper with a link chosen from the app's label.
 */
package com.velvovik.vtplib.guihelper.eyeglassframe;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.BitmapUtils;
import app.camera.FileHelper;
import app.camera.ShareHelper;
import app.camera.UsageStats;
import app.context.GeometryUtils;
import app.drawing.Size;
import app.faceshape.editor.FrameHandles;
import app.faceshape.editor.LoadImageTask;
import app.faceshape.editor.ScrollCenterTask;
import app.faceshape.editor.ShapePointsModel;
import app.faceshape.editor.ShapeTouchController;
import app.faceshape.editor.SlideInTask;
import app.icons.IconLoader;
import measure.overlay.OverlayListeners;

import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.guihelper.InfoCard;
import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class EyeframeTryonActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public ZoomableImageView imageView;
    public InfoCard infoCard;

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public IconLoader iconLoader = null;
    /**
     * Created in applyFrame and shared with SelectionCapture, which clears its mode and
     * unregisters it on a deselect.
     */
    public ShapeTouchController touchController = null;

    /**
     * Keeps the frame size and eye points from the intent so that every pick can pass them on to
     * applyFrame.
     */
    class SelectionCapture implements EyeframeAdapter.ItemSelectionListener {
        EyeframeTryonActivity activity;
        ArrayList<PointF> eyePoints;
        Size size;

        public SelectionCapture(EyeframeTryonActivity activity, Size size, ArrayList<PointF> eyePoints) {
            this.activity = activity;
            this.eyePoints = eyePoints;
            this.size = size;
        }

        @Override
        public void onItemSelected(View v, int position, boolean isSelected) {
            // The pick is counted before the card check below, so the frame count already includes
            // it.
            if (isSelected) {
                UsageStats.getInstance().incrementCounter("feature_tryon_frame");
                activity.applyFrame(position, size, eyePoints);

                UsageStats stats = UsageStats.getInstance();
                // Without a counters map, adShown is taken as 0 and the card check still runs.
                HashMap counters = stats.featureCounters;
                int adShown;
                if (counters != null) {
                    Objects.toString(counters.get("feature_tryon_adshow"));
                    adShown = (Integer) stats.featureCounters.get("feature_tryon_adshow");
                } else {
                    adShown = 0;
                }
                // Show the info card once, after a few frames were tried
                if (adShown == 0) {
                    int frameCount = 0;
                    UsageStats frameStats = UsageStats.getInstance();
                    HashMap frameCounters = frameStats.featureCounters;
                    if (frameCounters != null) {
                        Objects.toString(frameCounters.get("feature_tryon_frame"));
                        frameCount = (Integer) frameStats.featureCounters.get("feature_tryon_frame");
                    }
                    // Once adshow is incremented, later picks skip this whole block, so the card
                    // is offered at most once. For example, a pick that takes the frame count to 4
                    // sets adshow to 1, and the card slides in 700 ms later.
                    if (frameCount > 3) {
                        UsageStats.getInstance().incrementCounter("feature_tryon_adshow");
                        // The card slides in only when it has content and is not already visible.
                        if (activity.infoCard.getChildCount() > 0 && activity.infoCard.getVisibility() != View.VISIBLE) {
                            activity.infoCard.postDelayed(new SlideInTask(activity), 700L);
                        }
                    }
                }
            } else {
                // The frame stays drawn, but with the controller reset and off the listener list,
                // touches stop moving it until applyFrame registers it again.
                activity.touchController.mode = 0;
                OverlayListeners viewListener = activity.imageView.getViewListener();
                if (viewListener != null) {
                    int index = viewListener.listeners.indexOf(activity.touchController);
                    if (index >= 0) {
                        viewListener.listeners.remove(index);
                    }
                }
            }
            // Redraws in both cases, so the image shows the new frame or the frame that can no
            // longer be moved.
            activity.imageView.invalidate();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyeframe_tryon);

        // ToolBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Views
        imageView = findViewById(R.id.ivFace);
        recyclerView = findViewById(R.id.rvFrames);
        imageView.setZoomLocked(true);

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        infoCard = findViewById(R.id.flAd);

        // Icon Loader
        if(iconLoader == null) {
            iconLoader = new IconLoader();
            iconLoader.load(this, R.array.vtplib_guihelper_eyeframe_icons);
        }
        // The adapter shares iconLoader's list, so its positions index iconLoader.icons directly
        // in applyFrame.
        final EyeframeAdapter adapter = new EyeframeAdapter(this, recyclerView, iconLoader.icons);

        // These defaults apply when the intent has no extras: no image is loaded, and a position
        // of -1 makes applyFrame return without drawing.
        int activeItems[] = null;
        boolean activeAll = false;
        int imgFrameWidth = 0;
        int imgFrameHeight = 0;
        ArrayList<PointF> eyePoints = new ArrayList<>();
        String imgFilepath = "";
        int selectedPos = -1;

        final Size size = new Size();

        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();

            setTitle( String.format(Locale.US,"%s",extras.getString("extra_title")));
            activeItems = extras.getIntArray("extra_active_items");
            adapter.activeItems = activeItems;
            adapter.notifyDataSetChanged();
            activeAll = extras.getBoolean("extra_all_active_items", false);
            adapter.allActive = activeAll;
            adapter.notifyDataSetChanged();

            imgFrameWidth = extras.getInt("extra_frame_width");
            size.width = imgFrameWidth;
            imgFrameHeight = extras.getInt("extra_frame_height");
            size.height = imgFrameHeight;

            // applyFrame reads indices 0 and 1 of this list, so it needs at least two points once
            // a frame is picked.
            eyePoints = intent.getParcelableArrayListExtra("extra_eyes");

            imgFilepath = extras.getString("extra_image");

            // The -1 default means no frame is applied or raised at start.
            selectedPos = extras.getInt("extra_selected_pos",-1);

            boolean adview = extras.getBoolean("extra_adview",false);
            if(adview) {
                String descr, title, url;
                int imageid;
                title = extras.getString("extra_adview_title","");
                descr = extras.getString("extra_adview_descr","");
                imageid = extras.getInt("extra_adview_image",-1);
                url = extras.getString("extra_adview_url","");
                // The -1 default leaves the card's own image in place.
                if (imageid > 0) {
                    infoCard.imageView.setImageResource(imageid);
                    infoCard.imageView.requestLayout();
                }
                infoCard.titleText.setText(title);
                infoCard.titleText.requestLayout();
                infoCard.descriptionText.setText(descr);
                infoCard.descriptionText.requestLayout();
                infoCard.url = url;
            }
        }


        // Listeners
        adapter.listener = new SelectionCapture(this,size,eyePoints);
        // Set before setAdapter so the first attach of the preset card already shows it raised.
        adapter.selectedPosition = selectedPos;

        recyclerView.setAdapter(adapter);

        if (imgFilepath.length() > 0) {
            // An empty path skips the load and leaves the image view blank.
            if (imgFilepath.length() > 0) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.post(new LoadImageTask(this, imgFilepath));
            }
        }

        // The initial frame is counted like a pick; applyFrame itself ignores a position of -1.
        UsageStats.getInstance().incrementCounter("feature_tryon_frame");
        applyFrame(selectedPos, size, eyePoints);

        // Posted to the list's queue so that it runs after the current layout work.
        recyclerView.post( new ScrollCenterTask(this, selectedPos) );

        imageView.invalidate();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vtplib_eyeframetryon_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. Up closes the screen: MainActivity lies beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.tryon_share) {
            // If the root view isn't found, b stays null and the share is skipped below, because
            // no file with content is written.
            View rootView = findViewById(R.id.activity_eyeframe_tryon);
            Bitmap b = null;
            if (rootView != null) {
                //setup for capture
                b = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                //render view into canvas
                rootView.draw(c);
            }
            File outputFile = null;
            try {
                File directory;
                // Uses the external cache when that storage is mounted or built in, and the
                // internal cache otherwise.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable()) {
                    directory = getExternalCacheDir();
                } else {
                    directory = getCacheDir();
                }
                // The external cache is null while that storage is unavailable.
                if (directory != null && directory.exists()) {
                    outputFile = new File(directory, "frame_tryon.jpg");
                }
                if (outputFile != null)
                    FileHelper.saveBitmap(b, outputFile);
            } catch (IOException e) {
                e.printStackTrace();
                outputFile = null;
            } finally {
                // Recycled whether or not the save worked, because only the file is shared from
                // here on.
                BitmapUtils.recycleBitmap(b);
            }

            CharSequence applName = "";
            // Shares only a file that exists and has content; length() returns 0 for a missing
            // file.
            if (outputFile != null && outputFile.length() != 0) {

                try {
                    applName = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), 0));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String link = "";
                // The trimmed, lower-cased label chooses the link, with "face" checked before
                // "pupil". A label with neither leaves the link empty in the body text.
                String name = applName.toString().trim().toLowerCase();
                if (name.contains("face")) {
                    link = getString(R.string.vtplib_tryon_share_fsm_link);
                } else if (name.contains("pupil")) {
                    link = getString(R.string.vtplib_tryon_share_pdm_link);
                }

                String bodyStr = getString(R.string.vtplib_tryon_share_body, link);
                ShareHelper.shareImage(this,
                        getPackageName() + ".provider",
                        getString(R.string.vtplib_guihelper_nav_share),
                        getString(R.string.vtplib_tryon_share_subject),
                        bodyStr,
                        outputFile
                );
                UsageStats.getInstance().incrementCounter("feature_tryon_share");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        UsageStats.getInstance().pauseTimer();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        UsageStats stats = UsageStats.getInstance();
        // startTime is reset only while pauseTime is 0; after a recorded pause the earlier start
        // is kept.
        if (stats.pauseTime == 0L) {
            stats.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns without change when no frame is picked (-1) or size or points are missing. The first
     * call, or a call after the controller loses its items, creates the controller with one
     * FrameHandles of the given size. Later picks reuse those handles.
     */
    public final void applyFrame(int selectedPos, Size size, ArrayList<PointF> points) {
        int resId;

        if(selectedPos < 0 || size == null || points == null) {
            return;
        }

        // selectedPos is an adapter position, which indexes the same list here.
        resId = iconLoader.icons.get(selectedPos).getIconResId();
        iconLoader.icons.get(selectedPos).getLabel().toString();

        if(touchController == null || touchController.items.isEmpty()) {
            touchController = new ShapeTouchController(imageView);
            FrameHandles handles = new FrameHandles();
            handles.size = size;
            touchController.addItem(handles);
        }
        // Added on every pick (the view adds it once), since unselecting removed it.
        imageView.addViewListener(touchController);
        if(touchController != null) {
            FrameHandles handles = (FrameHandles)touchController.getActiveItem();

            // For the first frame the handles start at the given eye points, copied into new
            // PointF objects.
            if (handles.frame == null) {
                handles.defaultHandles[0] = new PointF(points.get(0).x,points.get(0).y);
                handles.defaultHandles[1] = new PointF(points.get(1).x,points.get(1).y);
                handles.setFrame(new ShapePointsModel(resId, this));
            } else {
                // Later frames take the previous tint, which is applied to the new drawable before
                // the new model replaces the old one.
                int tintColor = handles.frame.tintColor;
                ShapePointsModel model = new ShapePointsModel(resId, this);
                model.tintColor = tintColor;
                model.primaryDrawable.setTint(tintColor);

                if (handles.frame != null) {
                    PointF eA = handles.getPixelPoint(0);
                    PointF eB = handles.getPixelPoint(1);

                    PointF hA = handles.toPixel(handles.handlePoints[0]);
                    PointF hB = handles.toPixel(handles.handlePoints[1]);

                    // The angle comes from the handles' eye points, and the rotations below turn
                    // about hA.
                    float angle = (float) Math.toDegrees(GeometryUtils.angle(eA, eB));
                    Matrix matrix = new Matrix();

                    // Place the frame pupils inside the unrotated handle box, then rotate back
                    float eyeAxis[] = {hA.x, hA.y, hB.x, hB.y};
                    // Rotating by -angle levels the handle axis, so the two ends give the box
                    // width and height that the frame's pupil ratios scale. Example: hA (100,100),
                    // hB (200,150) and angle 0 give width 100 and height 50, and a pupil at (0.25,
                    // 0.5) lands at (125, 125).
                    matrix.setRotate(-angle, hA.x, hA.y);
                    matrix.mapPoints(eyeAxis);
                    float width = Math.abs(eyeAxis[2] - eyeAxis[0]);
                    float height = Math.abs(eyeAxis[3] - eyeAxis[1]);
                    float coord1[] = {width * handles.frame.pupils[0].x + hA.x, height * handles.frame.pupils[0].y + hA.y};
                    float coord2[] = {width * handles.frame.pupils[1].x + hA.x, height * handles.frame.pupils[1].y + hA.y};
                    eyeAxis[0] = (coord1[0]);
                    eyeAxis[1] = (coord1[1]);
                    eyeAxis[2] = (coord2[0]);
                    eyeAxis[3] = (coord2[1]);

                    // Rotates the placed pupils back by the same angle, then stores them
                    // normalised as the new default handles.
                    matrix.setRotate(angle, hA.x, hA.y);
                    matrix.mapPoints(eyeAxis);

                    PointF[] handlePoints =
                            {handles.toNormalized(new PointF(eyeAxis[0], eyeAxis[1])),
                            handles.toNormalized(new PointF(eyeAxis[2], eyeAxis[3]))};

                    handles.defaultHandles[0] = new PointF(handlePoints[0].x, handlePoints[0].y);
                    handles.defaultHandles[1] = new PointF(handlePoints[1].x, handlePoints[1].y);

                    handles.setFrame(model);

                }
            }

            // Both animations run on the active handles after every pick, including the first
            // frame.
            touchController.animateGrow(handles);
            touchController.animateShrink(handles, 2500);
        }
    }


}

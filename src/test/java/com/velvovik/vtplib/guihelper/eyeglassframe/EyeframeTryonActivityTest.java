package com.velvovik.vtplib.guihelper.eyeglassframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.colorpicker.ColorPickerDialog;
import com.velvovik.camerameasure.MainScreen;
import com.velvovik.faceshapemeterpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.camera.UsageStats;
import app.faceshape.FrameShapeTable;
import app.faceshape.editor.FrameHandles;
import app.faceshape.editor.ShapePointsModel;
import start.StartApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EyeframeTryonActivityTest {

    /**
     * Pupil positions in the units the handles report through getPoint. The frame's first two
     * points must land on them.
     */
    private static final PointF[] EYES = {new PointF(0.25f, 0.45f), new PointF(0.75f, 0.45f)};

    @Before
    public void countersAsTheMainScreenLoadsThem() {
        // Robolectric keeps static state between tests, so the stats singleton is dropped. The
        // promo card counts frames tried from these zeroed counters, so it only appears on the
        // fourth try.
        UsageStats.instance = null;
        for (String name : new String[] {"feature_tryon_frame", "feature_tryon_adshow", "feature_tryon_share"}) {
            UsageStats.getInstance().featureCounters.put(name, 0);
        }
    }

    /** The screen as the main screen's frame grid opens it: oval face, first frame tapped. */
    private static EyeframeTryonActivity start() throws Exception {
        // These extras are the ones the main screen's frame grid passes.
        Intent intent = new Intent()
                .putExtra("extra_title", "Oval")
                .putExtra("extra_active_items", FrameShapeTable.frameShapes.get("oval"))
                .putExtra("extra_image", MainScreen.photo(480, 640).getPath())
                .putExtra("extra_frame_width", 480)
                .putExtra("extra_frame_height", 640)
                .putParcelableArrayListExtra("extra_eyes", new ArrayList<>(Arrays.asList(EYES)))
                .putExtra("extra_selected_pos", 0)
                .putExtra("extra_adview", true)
                .putExtra("extra_adview_url", "org.example.pdm");
        EyeframeTryonActivity activity = Robolectric.buildActivity(EyeframeTryonActivity.class, intent).setup().get();
        // Lets work posted during setup run before the first draw.
        idle(100);
        // Without this draw the overlay has no picture size, and screen() would map points
        // wrongly.
        draw(activity);
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the screen once, as the display does (the overlay learns the picture's size there). */
    private static void draw(EyeframeTryonActivity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws if either
        // side is zero, so this relies on setup having laid the window out.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void tapCard(EyeframeTryonActivity activity, int position) {
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the work posted by the click run before the test checks its effects.
        idle(500);
    }

    private static void assertNear(PointF expected, PointF actual, float delta) {
        assertEquals(expected.x, actual.x, delta);
        assertEquals(expected.y, actual.y, delta);
    }

    private static PointF screen(EyeframeTryonActivity activity, int point) {
        // Maps point n of the active frame from picture pixels to view coordinates. Point 0 is the
        // left pupil, 1 the right pupil, 2 the tint dot and 3 the height handle.
        return activity.imageView.toScreenPoint(activity.touchController.getActiveItem().getPixelPoint(point));
    }

    private static void touch(EyeframeTryonActivity activity, int action, PointF at) {
        // Touches go straight to the image view, in its own coordinates.
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0));
    }

    @Test
    public void theFrameSitsOnTheEyesAnotherFrameTakesItsPlaceAndThePromoCardSlidesIn() throws Exception {
        EyeframeTryonActivity activity = start();
        assertEquals("Oval", activity.getTitle().toString());
        assertNotNull(activity.imageView.getDrawable());
        FrameHandles handles = (FrameHandles) activity.touchController.getActiveItem();
        assertNear(EYES[0], handles.getPoint(0), 1e-4f);
        assertNear(EYES[1], handles.getPoint(1), 1e-4f);
        // The cards of the frames recommended for the face are marked: all but the cat eye here.
        for (int i = 0; i < 4; i++) {
            // Positions 0 to 3 are the first four frames; only position 2 is left unmarked.
            assertEquals(i != 2, activity.recyclerView.findViewHolderForAdapterPosition(i).itemView.isActivated());
        }

        // The next frame's pupils take the place of the last one's.
        ShapePointsModel round = handles.frame;
        tapCard(activity, 1);
        // Tapping another card replaces the frame object held by the same handles.
        assertNotSame(round, handles.frame);
        assertNear(EYES[0], handles.defaultHandles[0], 1e-4f);
        assertNear(EYES[1], handles.defaultHandles[1], 1e-4f);
        // Unpicked, the frame takes no touches; picked again, it does.
        tapCard(activity, 1);
        assertFalse(activity.imageView.getViewListener().listeners.contains(activity.touchController));
        tapCard(activity, 2);
        assertTrue(activity.imageView.getViewListener().listeners.contains(activity.touchController));
        // After three frames tried, the promo card stays hidden.
        assertEquals(View.INVISIBLE, activity.infoCard.getVisibility());

        // The fourth frame tried brings the promo card in; its title opens the store page.
        tapCard(activity, 3);
        // Long enough for the slide-in to end; a translation of 0 means the card is fully in.
        idle(1100);
        assertEquals(View.VISIBLE, activity.infoCard.getVisibility());
        assertEquals(0, activity.infoCard.getTranslationX(), 0.01);
        activity.infoCard.titleText.performClick();
        assertEquals(Uri.parse("market://details?id=org.example.pdm"), shadowOf(activity).getNextStartedActivity().getData());
        activity.infoCard.closeImageView.performClick();
        // Closing removes the card from layout (GONE), not just from sight.
        assertEquals(View.GONE, activity.infoCard.getVisibility());
    }

    @Test
    public void theHandlesMoveTurnScaleAndTintTheFrame() throws Exception {
        EyeframeTryonActivity activity = start();
        // A drag inside the frame, between the pupils, moves it with the finger.
        PointF left = screen(activity, 0);
        // 48, 24 pixels from the left pupil lies inside the frame, between the pupils.
        PointF inside = new PointF(left.x + 48, left.y + 24);
        PointF moved = new PointF(inside.x + 20, inside.y + 10);
        touch(activity, MotionEvent.ACTION_DOWN, inside);
        // The first move repeats the down point, so the whole drag is the 20, 10 step.
        touch(activity, MotionEvent.ACTION_MOVE, inside);
        touch(activity, MotionEvent.ACTION_MOVE, moved);
        touch(activity, MotionEvent.ACTION_UP, moved);
        // The left pupil moves by the same 20, 10 as the finger.
        assertNear(new PointF(left.x + 20, left.y + 10), screen(activity, 0), 0.5f);

        // The right pupil handle turns and scales the frame about the left pupil.
        left = screen(activity, 0);
        PointF right = screen(activity, 1);
        PointF bridge = screen(activity, 3);
        PointF target = new PointF(right.x - 40, right.y - 40);
        touch(activity, MotionEvent.ACTION_DOWN, right);
        touch(activity, MotionEvent.ACTION_MOVE, target);
        touch(activity, MotionEvent.ACTION_UP, target);
        assertNear(left, screen(activity, 0), 0.5f);
        assertNear(target, screen(activity, 1), 0.5f);
        // The height handle follows: z = (target - left) / (right - left), as complex numbers.
        float ax = right.x - left.x, ay = right.y - left.y, bx = target.x - left.x, by = target.y - left.y;
        // Example: with right - left = (100, 0) and target - left = (60, -40), z = 0.6 - 0.4i. A
        // height offset of (0, 50) then maps to (20, 30).
        float zr = (bx * ax + by * ay) / (ax * ax + ay * ay), zi = (by * ax - bx * ay) / (ax * ax + ay * ay);
        float hx = bridge.x - left.x, hy = bridge.y - left.y;
        assertNear(new PointF(left.x + zr * hx - zi * hy, left.y + zr * hy + zi * hx), screen(activity, 3), 0.5f);

        // A tap on the tint dot opens the colour picker; the colour picked tints this frame and the next.
        touch(activity, MotionEvent.ACTION_DOWN, screen(activity, 2));
        touch(activity, MotionEvent.ACTION_UP, screen(activity, 2));
        // Lets the colour picker fragment be added before it is looked up.
        idle(100);
        ColorPickerDialog picker = (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag("color_picker");
        ((ViewGroup) picker.palette.getChildAt(0)).getChildAt(3).performClick();
        FrameHandles handles = (FrameHandles) activity.touchController.getActiveItem();
        assertEquals(0xFFD32F2F, handles.frame.tintColor);
        // handles.frame is now the next frame, and it keeps the colour just picked.
        tapCard(activity, 1);
        assertEquals(0xFFD32F2F, handles.frame.tintColor);
    }

    @Test
    public void shareOffersThePictureOfTheScreenThroughTheFileProvider() throws Exception {
        // The share goes through FileProvider, which needs the manifest's providers created first.
        StartApp.createProviders();
        EyeframeTryonActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.tryon_share);
        // The started intent is a chooser; the send intent rides in its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tried on with " + activity.getString(R.string.vtplib_tryon_share_fsm_link),
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(picture)) {
            // The shared picture is as wide as the screen's root view, so it is a capture of the
            // screen.
            assertEquals(activity.findViewById(R.id.activity_eyeframe_tryon).getWidth(),
                    BitmapFactory.decodeStream(in).getWidth());
        }
    }
}

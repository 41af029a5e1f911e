package com.velvovik.camerameasure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvovik.faceshapemeterpro.R;
import com.velvovik.vtplib.guihelper.eyeglassframe.EyeframeTryonActivity;
import com.velvovik.vtplib.guihelper.grid.GridCustomLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.drawing.PointDrawer;
import app.faceshape.FrameShapeTable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityFrameStyleTest {

    @Test
    public void theGridSelectsTheRecommendedFramesAndASecondTapOpensTheTryOnOnTheEyes() throws Exception {
        MainActivity activity = MainScreen.checkShape(Intent.ACTION_VIEW, true);
        String shape = ((TextView) activity.findViewById(R.id.tvFaceShapeResult)).getText().toString();
        // The table keys are lower case. A null means the shown shape has no entry, and the shape
        // is the message.
        int[] recommended = FrameShapeTable.frameShapes.get(shape.toLowerCase());
        assertNotNull(shape, recommended);

        activity.findViewById(R.id.llFrameStyle).performClick();
        // Lets the dialog show and the grid lay out its cells before they are read.
        MainScreen.settle(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The grid layout is the first child of the dialog's content frame.
        RecyclerView grid = ((GridCustomLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).recyclerView;
        Set<String> names = new HashSet<>(), selected = new HashSet<>();
        for (int id : recommended) {
            names.add(activity.getString(id));
        }
        View pick = null;
        // The selected cells must match the recommended names exactly. The last unselected cell
        // becomes the pick, and it stays null if every cell is selected.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.isSelected()) {
                selected.add(((TextView) cell.findViewById(R.id.footer)).getText().toString());
            } else {
                pick = cell;
            }
        }
        assertEquals(names, selected);

        // A first tap selects a cell, a second one opens the try-on screen.
        shadowOf(activity).clearNextStartedActivities();
        pick.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick.performClick();
        Intent tryOn = shadowOf(activity).getNextStartedActivity();
        assertEquals(EyeframeTryonActivity.class.getName(), tryOn.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertEquals(shape, tryOn.getStringExtra("extra_title"));
        assertArrayEquals(recommended, tryOn.getIntArrayExtra("extra_active_items"));
        assertEquals(activity.currentFilePath, tryOn.getStringExtra("extra_image"));
        // The extra holds the adapter position, which can differ from the child index in the grid.
        assertEquals(grid.getChildAdapterPosition(pick), tryOn.getIntExtra("extra_selected_pos", -1));
        PointDrawer outline = activity.measureController.getActiveItem();
        assertEquals(outline.size.width, tryOn.getIntExtra("extra_frame_width", 0));
        assertEquals(outline.size.height, tryOn.getIntExtra("extra_frame_height", 0));
        ArrayList<PointF> eyes = tryOn.getParcelableArrayListExtra("extra_eyes");
        // Eyes lie between points 10 and 2, with x at 23% and y at 77% of the way. For a.x 0.2 and
        // b.x 0.8, x is 0.2 + 0.6 × 0.23 = 0.338.
        PointF a = outline.getPoint(10), b = outline.getPoint(2);
        assertEquals(a.x + (b.x - a.x) * 0.23f, eyes.get(0).x, 1e-5);
        assertEquals(a.y + (b.y - a.y) * 0.77f, eyes.get(1).y, 1e-5);
    }
}

package com.velvovik.vtplib.guihelper.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.IconGridAdapter;
import app.faceshape.FrameShapeTable;
import app.icons.IconLoader;

@RunWith(RobolectricTestRunner.class)
public class GridCustomLayoutTest {

    @Test
    public void theGridSelectsTheRecommendedFramesAndReportsTapsBeforeSelecting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the main screen fills it.
        GridCustomLayout grid = new GridCustomLayout(activity);
        grid.recyclerView.setLayoutManager(new GridLayoutManager(grid.activityContext, 3));
        grid.iconSet = new IconLoader();
        grid.iconSet.load(grid.context, R.array.vtplib_guihelper_eyeframe_icons);
        grid.recyclerView.setAdapter(new IconGridAdapter(grid.context, grid.iconSet.icons));
        grid.setTitle("Round");
        grid.setSelectedItems(FrameShapeTable.frameShapes.get("round"));
        List<Boolean> tapped = new ArrayList<>();
        grid.setOnGridItemClickListener(v -> tapped.add(v.isSelected()));
        layOut(grid.getRecyclerView());

        RecyclerView rv = grid.getRecyclerView();
        assertEquals(9, rv.getChildCount());
        List<String> recommended = Arrays.asList("Square", "Rectangle", "Aviator");
        for (int i = 0; i < rv.getChildCount(); i++) {
            View cell = rv.getChildAt(i);
            String label = ((TextView) cell.findViewById(R.id.footer)).getText().toString();
            assertEquals(label, recommended.contains(label), cell.isSelected());
        }

        View round = rv.getChildAt(0);
        round.performClick();
        round.performClick();
        assertEquals(Arrays.asList(false, true), tapped);
        assertFalse(round.isSelected());
        assertEquals(0, rv.getChildAdapterPosition(round));
    }

    @Test
    public void noRecommendationSelectsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridCustomLayout grid = new GridCustomLayout(activity);
        grid.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        IconLoader icons = new IconLoader();
        icons.load(activity, R.array.vtplib_guihelper_eyeframe_icons);
        grid.recyclerView.setAdapter(new IconGridAdapter(activity, icons.icons));
        grid.setSelectedItems(FrameShapeTable.frameShapes.get("unknown"));
        layOut(grid.recyclerView);
        for (int i = 0; i < grid.recyclerView.getChildCount(); i++) {
            assertFalse(grid.recyclerView.getChildAt(i).isSelected());
        }
        assertTrue(grid.recyclerView.getChildCount() > 0);
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}

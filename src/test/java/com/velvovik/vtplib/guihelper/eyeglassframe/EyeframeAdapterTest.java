package com.velvovik.vtplib.guihelper.eyeglassframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import a1.Base64Codec;
import app.faceshape.FrameShapeTable;
import app.faceshape.editor.ShapePointsModel;
import app.icons.IconItem;
import app.icons.IconLoader;

@RunWith(RobolectricTestRunner.class)
public class EyeframeAdapterTest {

    @Test
    public void theRecommendedCardsAreMarkedAndATapLiftsAndReportsTheCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        IconLoader icons = new IconLoader();
        icons.load(activity, R.array.vtplib_guihelper_eyeframe_icons);
        EyeframeAdapter adapter = new EyeframeAdapter(activity, rv, icons.icons);
        adapter.activeItems = FrameShapeTable.frameShapes.get("round");
        List<String> picks = new ArrayList<>();
        adapter.listener = (v, position, selected) -> picks.add(position + " " + selected);
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());

        View round = rv.getChildAt(0);
        View square = rv.getChildAt(4);
        assertEquals("Square", ((TextView) square.findViewById(R.id.footer)).getText().toString());
        assertTrue(square.isActivated());
        assertEquals(0xFF3F51B5, cardColor(square));
        assertFalse(round.isActivated());
        assertEquals(Color.LTGRAY, cardColor(round));

        round.performClick();
        assertTrue(round.isSelected());
        assertEquals(-Base64Codec.dpToPx(18), round.getTranslationY(), 0.01);
        round.performClick();
        assertFalse(round.isSelected());
        assertEquals(0, round.getTranslationY(), 0.01);
        assertEquals(List.of("0 true", "-1 false"), picks);
    }

    @Test
    public void everyFrameCanBeFittedToTheEyes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconLoader icons = new IconLoader();
        icons.load(activity, R.array.vtplib_guihelper_eyeframe_icons);
        assertEquals(9, icons.icons.size());
        for (IconItem icon : icons.icons) {
            ShapePointsModel frame = new ShapePointsModel(icon.getIconResId(), activity);
            assertEquals(4, frame.points.size());
            // The pupil handles run left to right and the height handle lies below them.
            assertTrue(frame.getPoint(1).x > frame.getPoint(0).x);
            assertTrue(frame.getPoint(3).y > frame.getPoint(0).y);
            assertTrue(frame.pupils[1].x > frame.pupils[0].x);
        }
    }

    private static int cardColor(View item) {
        return ((CardView) item.findViewById(R.id.cvFrameCard)).getCardBackgroundColor().getDefaultColor();
    }
}

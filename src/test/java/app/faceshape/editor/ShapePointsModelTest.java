package app.faceshape.editor;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapePointsModelTest {

    private static void assertPoint(float x, float y, PointF p) {
        assertEquals(x, p.x, 1e-4);
        assertEquals(y, p.y, 1e-4);
    }

    @Test
    public void theFrameDrawableGivesItsControlAndPupilPoints() {
        ShapePointsModel model = new ShapePointsModel(R.drawable.frame_round, RuntimeEnvironment.getApplication());
        // The drawable is 100 by 40, and points come back as fractions of that size.
        assertEquals(100, model.size.width);
        assertEquals(40, model.size.height);
        assertEquals(4, model.points.size());
        assertPoint(0.25f, 0.5f, model.getPoint(0));
        assertPoint(0.75f, 0.5f, model.getPoint(1));
        assertPoint(0.5f, 0.25f, model.getPoint(2));
        // A y of 0.875 is 35 of the 40 pixels.
        assertPoint(0.5f, 0.875f, model.getPoint(3));
        // The pupils coincide with control points 0 and 1.
        assertPoint(0.25f, 0.5f, model.pupils[0]);
        assertPoint(0.75f, 0.5f, model.pupils[1]);
    }
}

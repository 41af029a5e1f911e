package app.faceshape.editor;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.velvovik.faceshapemeterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameModelTest {

    private static void assertPoint(float x, float y, PointF p) {
        assertEquals(x, p.x, 1e-4);
        assertEquals(y, p.y, 1e-4);
    }

    private static ShapePointsModel frame() {
        return new ShapePointsModel(R.drawable.frame_round, RuntimeEnvironment.getApplication());
    }

    @Test
    public void theFrameDrawableGivesItsControlAndPupilPoints() {
        ShapePointsModel model = frame();
        assertEquals(100, model.size.width);
        assertEquals(40, model.size.height);
        assertEquals(4, model.points.size());
        assertPoint(0.25f, 0.5f, model.getPoint(0));
        assertPoint(0.75f, 0.5f, model.getPoint(1));
        assertPoint(0.5f, 0.25f, model.getPoint(2));
        assertPoint(0.5f, 0.875f, model.getPoint(3));
        assertPoint(0.25f, 0.5f, model.pupils[0]);
        assertPoint(0.75f, 0.5f, model.pupils[1]);
    }

    @Test
    public void movingAPupilHandleTurnsAndScalesTheFrameAboutTheOtherPupil() {
        FrameHandles handles = new FrameHandles();
        handles.setSize(1000, 1000);
        handles.setFrame(frame());
        // The frame pupils land on the default eyes, (300, 600) and (700, 600): 8 times larger.
        assertPoint(300, 600, handles.getPixelPoint(0));
        assertPoint(700, 600, handles.getPixelPoint(1));
        assertPoint(500, 520, handles.getPixelPoint(2));
        assertPoint(500, 720, handles.getPixelPoint(3));

        // Right pupil to (300, 800): half the distance, turned 90 degrees about the left pupil.
        handles.setPoint(1, new PointF(300, 800));
        assertPoint(300, 600, handles.getPixelPoint(0));
        assertPoint(300, 800, handles.getPixelPoint(1));
        assertPoint(340, 700, handles.getPixelPoint(2));
        assertPoint(240, 700, handles.getPixelPoint(3));
        assertPoint(380, 500, handles.toPixel(handles.handlePoints[0]));
    }
}

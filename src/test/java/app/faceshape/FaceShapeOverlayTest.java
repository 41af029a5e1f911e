package app.faceshape;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceShapeOverlayTest {
    private FaceShapeOverlay outline;
    private ArrayList<PointF> before;

    @Before
    public void setUp() {
        outline = new FaceShapeOverlay();
        // At 200x100 pixels, 20 px is 0.1 of the width and 10 px is 0.1 of the height.
        outline.setSize(200, 100);
        // Copied by value, so later moves cannot change the reference positions.
        before = copy();
    }

    private ArrayList<PointF> copy() {
        ArrayList<PointF> points = new ArrayList<>();
        for (PointF p : outline.points) {
            points.add(new PointF(p.x, p.y));
        }
        return points;
    }

    private void assertMoved(float dx, float dy, int... moved) {
        // The outline has 12 points; every point not listed must stay exactly where it was.
        for (int i = 0; i < 12; i++) {
            boolean shifts = false;
            for (int m : moved) {
                shifts |= m == i;
            }
            assertEquals("x of " + i, before.get(i).x + (shifts ? dx : 0), outline.points.get(i).x, 1e-5);
            assertEquals("y of " + i, before.get(i).y + (shifts ? dy : 0), outline.points.get(i).y, 1e-5);
        }
    }

    @Test
    public void aLandmarkMovesWithItsTwoNeighboursButNotOffTheImage() {
        PointF top = outline.getPixelPoint(0);
        outline.setPoint(0, new PointF(top.x + 20, top.y - 10));
        // Point 0 drags its ring neighbours 11 and 1 by the same fraction.
        assertMoved(0.1f, -0.1f, 11, 0, 1);

        before = copy();
        // 20 px up takes the top point past the edge: nothing moves.
        outline.setPoint(0, new PointF(top.x + 20, top.y - 30));
        assertMoved(0, 0);
    }

    @Test
    public void theWholeOutlineMovesOnlyWhenItAllStaysOnTheImage() {
        outline.movePoints(20, 10);
        assertMoved(0.1f, 0.1f, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);

        before = copy();
        // The move is refused as a whole, not clipped to the edge.
        outline.movePoints(40, 0);
        assertMoved(0, 0);
    }
}

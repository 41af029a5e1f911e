package geometry.classify;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import app.faceshape.FaceShapeOverlay;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassifierTest {

    /** An outline on a 100 x 100 image from points 0 to 6 (x, y pairs); 7 to 11 mirror 5 to 1. */
    private static FaceShapeOverlay outline(float... half) {
        // Points are fractions of width and height. Pairs 0 and 6 sit on the centre line.
        ArrayList<PointF> points = new ArrayList<>();
        for (int i = 0; i < half.length; i += 2) {
            points.add(new PointF(half[i], half[i + 1]));
        }
        // Walks from pair 5 down to pair 1, mirroring x as 1 - x; for example, (.75, .12) gives
        // (.25, .12). The outline ends up with 12 points.
        for (int i = half.length - 4; i >= 2; i -= 2) {
            points.add(new PointF(1 - half[i], half[i + 1]));
        }
        FaceShapeOverlay overlay = new FaceShapeOverlay();
        overlay.setSize(100, 100);
        overlay.setPoints(points);
        return overlay;
    }

    @Test
    public void theChinClassComesFromTheJawBendThenTheAngleAtTheChin() {
        ContourClassifier classifier = new ContourClassifier();
        // The square jaw keeps x at .8 down to a height of .8; the pointed chin narrows from .8 to
        // .55; the round chin narrows gradually.
        FaceShapeOverlay squareJaw = outline(.5f, .1f, .75f, .12f, .8f, .4f, .8f, .6f, .8f, .8f, .7f, .9f, .5f, .9f);
        FaceShapeOverlay pointedChin = outline(.5f, .1f, .75f, .12f, .8f, .4f, .7f, .6f, .6f, .8f, .55f, .85f, .5f, .9f);
        FaceShapeOverlay roundChin = outline(.5f, .1f, .75f, .12f, .8f, .4f, .78f, .6f, .72f, .75f, .62f, .86f, .5f, .9f);
        assertEquals(1, classifier.classify(squareJaw));
        assertEquals(3, classifier.classify(pointedChin));
        assertEquals(2, classifier.classify(roundChin));

        // Six points give 18 samples, too few for a score.
        FaceShapeOverlay sixPoints = new FaceShapeOverlay();
        sixPoints.setSize(100, 100);
        sixPoints.setPoints(new ArrayList<>(Arrays.asList(new PointF(.5f, .1f), new PointF(.8f, .3f),
                new PointF(.8f, .7f), new PointF(.5f, .9f), new PointF(.2f, .7f), new PointF(.2f, .3f))));
        assertEquals(0, classifier.classify(sixPoints));
    }

    @Test
    public void aBroadForeheadIsOneAndANarrowOneTwo() {
        ShapeClassifier classifier = new ShapeClassifier();
        // Forehead points at x .9 give 1; pulled in to .6 and .7, they give 2.
        assertEquals(1, classifier.classify(outline(.5f, .1f, .9f, .1f, .9f, .4f, .8f, .6f, .8f, .8f, .7f, .9f, .5f, .9f)));
        assertEquals(2, classifier.classify(outline(.5f, .1f, .6f, .12f, .7f, .4f, .8f, .6f, .8f, .8f, .7f, .9f, .5f, .9f)));
    }
}

package history;

import static org.junit.Assert.assertEquals;

import app.faceshape.FaceShapeOverlay;

import events.ActionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionQueueTest {

    private static void record(ActionQueue queue, FaceShapeOverlay outline) {
        queue.push(new ActionEvent(outline.uuid, 2, outline.points));
    }

    @Test
    public void undoRedoAndResetRestoreTheRecordedOutlines() {
        FaceShapeOverlay outline = new FaceShapeOverlay();
        outline.setSize(100, 100);
        ActionQueue queue = new ActionQueue();
        record(queue, outline);
        outline.movePoints(10, 0);
        record(queue, outline);
        outline.movePoints(0, 10);
        record(queue, outline);

        // Undo as the menu does it: step back, then apply that entry.
        outline.copyPointsFrom(queue.get(--queue.position));
        assertEquals(1, queue.position);
        assertEquals(0.6f, outline.points.get(0).x, 1e-5);
        assertEquals(0.25f, outline.points.get(0).y, 1e-5);

        // Redo steps forward again.
        outline.copyPointsFrom(queue.get(++queue.position));
        assertEquals(0.35f, outline.points.get(0).y, 1e-5);

        // After an undo, a new edit drops the undone entry.
        outline.copyPointsFrom(queue.get(--queue.position));
        outline.movePoints(0, -10);
        record(queue, outline);
        assertEquals(3, queue.actions.size());
        assertEquals(2, queue.position);
        assertEquals(0.15f, queue.current().points.get(0).y, 1e-5);

        // Reset keeps the detected outline only, and undo has nothing left before it.
        queue.truncate(1);
        outline.copyPointsFrom(queue.get(0));
        assertEquals(0, queue.position);
        assertEquals(0.5f, outline.points.get(0).x, 1e-5);
        assertEquals(0.25f, outline.points.get(0).y, 1e-5);
    }
}

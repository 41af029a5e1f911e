package events;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of an item for undo and redo: the item's uuid, the kind of change and a copy of its
 * points, so later edits of the item leave the recorded state alone.
 */
public final class ActionEvent {
    public final String uuid;
    public final int type;
    /**
     * The list is final but its points are mutable; editing them changes the recorded state.
     */
    public final ArrayList<PointF> points = new ArrayList<>();

    public ActionEvent(String uuid, int type, List<PointF> points) {
        this.uuid = uuid;
        this.type = type;
        // A null points list throws NullPointerException here.
        for (PointF point : points) {
            this.points.add(new PointF(point.x, point.y));
        }
    }
}

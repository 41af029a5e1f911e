/*
 * Holds points stored in normalized coordinates relative to a pixel size, and converts between
 * normalized and pixel space by multiplying or dividing by that size. A new frame starts at 1x1
 * with five default points. setPoint takes pixels and clamps the result to 0..1. setPoints and
 * movePoints are all-or-nothing and change nothing when any point fails isNormalized. Conversions
 * that divide need a nonzero size from setSize to give finite values.
 */
package app.drawing;

import android.graphics.PointF;

import app.context.GeometryUtils;

import events.ActionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class PointFrame {
    /**
     * Normalized positions at the four edge midpoints and the centre; reset copies them, so edits
     * never touch these shared objects.
     */
    public static final PointF[] DEFAULT_POINTS = {
            new PointF(0.25F, 0.5F),
            new PointF(0.5F, 0.25F),
            new PointF(0.75F, 0.5F),
            new PointF(0.5F, 0.75F),
            new PointF(0.5F, 0.5F)
    };
    public ArrayList<PointF> points;
    public Size size;
    public String uuid;

    public PointFrame()
    {
        // Size(int) always yields 1x1, so pixel and normalized coordinates coincide until setSize
        // is called.
        size = new Size(0);
        points = new ArrayList();
        uuid = UUID.randomUUID().toString();
        reset();
    }

    public static boolean isNormalized(float x, float y)
    {
        return GeometryUtils.isInRange(x, 1.0f) && GeometryUtils.isInRange(y, 1.0f);
    }

    public final PointF getPoint(int i)
    {
        if (!isValidIndex(i)) {
            return null;
        } else {
            return points.get(i);
        }
    }

    public final PointF toNormalized(PointF point)
    {
        if (point == null) {
            return null;
        } else {
            // With a 200x100 size, the pixel point (50, 50) becomes (0.25, 0.5); a zero dimension
            // gives infinity or NaN.
            return new PointF(point.x / (float)size.width, point.y / (float)size.height);
        }
    }

    public final PointF getPixelPoint(int index)
    {
        if (!isValidIndex(index)) {
            return null;
        } else {
            // The result is a fresh PointF, so changing it leaves the stored point as it was.
            return new PointF(points.get(index).x * (float)size.width, points.get(index).y * (float)size.height);
        }
    }

    public final PointF toPixel(PointF point)
    {
        if (point != null) {
            return new PointF(point.x * (float)size.width, point.y * (float)size.height);
        } else {
            return null;
        }
    }

    public final void setSize(int xSize, int ySize)
    {
        size.width = xSize;
        size.height = ySize;
    }

    public void reset()
    {
        // A new list replaces the old one, so a list obtained earlier from points keeps its former
        // contents.
        points = new ArrayList();
        for (int i = 0; i < DEFAULT_POINTS.length; i++) {
            PointF point = DEFAULT_POINTS[i];
            points.add(new PointF(point.x, point.y));
        }
    }

    public final boolean isValidIndex(int index) {
        return index >= 0 && index < points.size();
    }

    public final boolean isInBounds(PointF point) {
        return GeometryUtils.isInRange(point.x, size.width) && GeometryUtils.isInRange(point.y, size.height);
    }

    public final void copyPointsFrom(ActionEvent event) {
        points.clear();
        PointF point;
        // Each element of event.points is cast to PointF and copied, so the frame shares no
        // objects with the event.
        for (Iterator iterator = event.points.iterator(); iterator.hasNext(); points.add(new PointF(point.x, point.y))) {
            point = (PointF)iterator.next();
        }

    }

    /**
     * The argument is in pixels and is changed in place: it is divided by the size, clamped, then
     * copied into the stored point. With a 200x100 size, (250, -10) becomes (1.25, -0.1) and is
     * clamped to (1, 0). Nothing happens when either dimension is not positive or the index is
     * invalid.
     */
    public void setPoint(int index, PointF point) {
        if (size.width > 0) {
            if (size.height <= 0) {
                return;
            }
            if (isValidIndex(index)) {
                point.x /= (float)size.width;
                point.y /= (float)size.height;
                if (isValidIndex(index)) {
                    PointF stored = points.get(index);
                    point.x = Math.min(Math.max(point.x, 0.0F), 1.0F);
                    point.y = Math.min(Math.max(point.y, 0.0F), 1.0F);
                    stored.set(point);
                    return;
                }
            }
        }
    }

    public final void setPoints(ArrayList newPoints) {
        // only accept the new points when every one of them is normalized
        for (Iterator iterator = newPoints.iterator(); iterator.hasNext();) {
            PointF point = (PointF)iterator.next();
            if (!isNormalized(point.x, point.y)) {
                return;
            }
        }

        // Points are copied, so later edits to newPoints do not reach the frame.
        if (points != null && newPoints != null) {
            points.clear();
            PointF point;
            for (Iterator iterator = newPoints.iterator(); iterator.hasNext(); points.add(new PointF(point.x, point.y))) {
                point = (PointF)iterator.next();
            }

        }
    }

    /**
     * dx and dy are pixel offsets converted to normalized units; the same object is changed and
     * returned, with no range check.
     */
    public final PointF offsetPoint(PointF point, float dx, float dy) {
        if (point != null) {
            point.set(point.x + dx / (float)size.width, point.y + dy / (float)size.height);
        }
        return point;
    }

    /**
     * The first loop tests every moved position and returns at the first failure, so the points
     * move together or not at all. With a width of 200, dx of 20 adds 0.1 to each x.
     */
    public void movePoints(float dx, float dy) {
        int i = 0;
        for (int j = 0; j < points.size(); j++) {
            PointF point = points.get(j);
            if (isNormalized(point.x + dx / (float)size.width, point.y + dy / (float)size.height)) {
                continue;
            }
            return;
        }

        while (i < points.size()) {
            PointF point = points.get(i);
            point.set(point.x + dx / (float)size.width, point.y + dy / (float)size.height);
            i++;
        }
    }

    @Override
    public final String toString() {
        // One header line with the pixel size, then one line per point in normalized units.
        String s = (new StringBuilder()).append("Frame: ").append(size.width).append(" x ").append(size.height).append("\n").toString();
        for (int i = 0; i < points.size(); i++) {
            s = (new StringBuilder()).append(s).append(String.format("%s, %s\n", Float.valueOf(points.get(i).x), Float.valueOf(points.get(i).y))).toString();
        }

        return s;
    }
}

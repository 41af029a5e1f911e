package app.drawing;

import android.graphics.PointF;

import app.context.GeometryUtils;

import events.ActionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * Points are stored normalized to 0..1 and scaled by size for pixels.
 */
public class PointFrame {
    /**
     * Default layout: four points around the centre plus the centre itself; reset copies them so
     * the shared array stays unchanged.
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
        // Starts at 1x1 until setSize is called.
        size = new Size(0);
        points = new ArrayList();
        uuid = UUID.randomUUID().toString();
        reset();
    }

    public static boolean isNormalized(float xf, float yf)
    {
        return GeometryUtils.isInRange(xf, 1.0f) && GeometryUtils.isInRange(yf, 1.0f);
    }

    public final PointF getPoint(int i)
    {
        if (!isValidIndex(i)) {
            return null;
        } else {
            return (PointF)points.get(i);
        }
    }

    public final PointF toNormalized(PointF pointf)
    {
        if (pointf == null) {
            return null;
        } else {
            // Divides by size; a zero dimension gives infinite or NaN coordinates.
            return new PointF(pointf.x / (float)size.width, pointf.y / (float)size.height);
        }
    }

    /**
     * Returns a new PointF, e.g. (0.5, 0.25) in a 200x100 frame gives (100, 25); null for a bad
     * index.
     */
    public final PointF getPixelPoint(int index)
    {
        if (!isValidIndex(index)) {
            return null;
        } else {
            return new PointF(((PointF)points.get(index)).x * (float)size.width, ((PointF)points.get(index)).y * (float)size.height);
        }
    }

    public final PointF toPixel(PointF pointf)
    {
        if (pointf != null) {
            return new PointF(pointf.x * (float)size.width, pointf.y * (float)size.height);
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
        points = new ArrayList();
        PointF apointf[] = DEFAULT_POINTS;
        int l = apointf.length;
        for (int i = 0; i < l; i++) {
            PointF pointf = apointf[i];
            points.add(new PointF(pointf.x, pointf.y));
        }
    }

    public final boolean isValidIndex(int index) {
        return index >= 0 && index < points.size();
    }

    public final boolean isInBounds(PointF pointf) {
        return GeometryUtils.isInRange(pointf.x, size.width) && GeometryUtils.isInRange(pointf.y, size.height);
    }

    public final void copyPointsFrom(ActionEvent actionevent) {
        ArrayList arraylist = actionevent.points;
        points.clear();
        PointF pointf;
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); points.add(new PointF(pointf.x, pointf.y))) {
            pointf = (PointF)iterator.next();
        }

    }

    /**
     * Takes a pixel point, normalizes and clamps it to 0..1 and copies it into the stored point;
     * the argument is changed in place. Does nothing with a non-positive size or bad index.
     */
    public void setPoint(int i, PointF pointf) {
        if (size.width > 0) {
            if (size.height <= 0) {
                return;
            }
            if (isValidIndex(i)) {
                pointf.x /= (float)size.width;
                pointf.y /= (float)size.height;
                if (isValidIndex(i)) {
                    PointF pointf1 = (PointF)points.get(i);
                    pointf.x = Math.min(Math.max(pointf.x, 0.0F), 1.0F);
                    pointf.y = Math.min(Math.max(pointf.y, 0.0F), 1.0F);
                    pointf1.set(pointf);
                    return;
                }
            }
        }
    }

    /**
     * All-or-nothing: one point outside range leaves the frame unchanged.
     */
    public final void setPoints(ArrayList arraylist) {
        // only accept the new points when every one of them is normalized
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
            PointF pointf = (PointF)iterator.next();
            if (!isNormalized(pointf.x, pointf.y)) {
                return;
            }
        }

        if (points != null && arraylist != null) {
            points.clear();
            PointF pointf1;
            for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); points.add(new PointF(pointf1.x, pointf1.y))) {
                pointf1 = (PointF)iterator1.next();
            }

        }
    }

    /**
     * Moves a normalized point by a pixel delta, e.g. 10 px in a 200 px wide frame adds 0.05 to x.
     */
    public final PointF offsetPoint(PointF pointf, float f, float f1) {
        if (pointf != null) {
            float f2 = pointf.x;
            Size size1 = size;
            pointf.set(f2 + f / (float)size1.width, pointf.y + f1 / (float)size1.height);
        }
        return pointf;
    }

    /**
     * Moves every point by a pixel delta only if all points stay normalized, so the shape is never
     * partly moved.
     */
    public void movePoints(float f, float f1) {
        int i = 0;
        for (int j = 0; j < points.size(); j++) {
            PointF pointf = (PointF)points.get(j);
            if (isNormalized(pointf.x + f / (float)size.width, pointf.y + f1 / (float)size.height)) {
                continue;
            }
            return;
        }

        while (i < points.size()) {
            PointF pointf1 = (PointF)points.get(i);
            pointf1.set(pointf1.x + f / (float)size.width, pointf1.y + f1 / (float)size.height);
            i++;
        }
    }

    @Override
    public final String toString() {
        String s = (new StringBuilder()).append("Frame: ").append(size.width).append(" x ").append(size.height).append("\n").toString();
        for (int i = 0; i < points.size(); i++) {
            s = (new StringBuilder()).append(s).append(String.format("%s, %s\n", Float.valueOf(((PointF)points.get(i)).x), Float.valueOf(((PointF)points.get(i)).y))).toString();
        }

        return s;
    }
}

/*
 * Draws a frame's points as circles on a canvas through a MatrixView, with a separate paint for
 * the point at selectedIndex. Positions come from getPixelPoint, so they follow the frame's
 * current size.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import measure.overlay.PointPaints;
import measure.overlay.OverlayUtils;

import projection.MatrixView;

import java.util.ArrayList;

public class PointDrawer extends PointFrame {
    public PointPaints drawer = new PointPaints();
    /**
     * A value of -1 means no selection, and drawSelected draws nothing for any index outside the
     * point list.
     */
    public int selectedIndex = -1;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean keepSelection = false;
    public boolean selectionKept = false;
    public float magnifierZoom = 2.5f;
    public float pointRadius = 8f;
    public ArrayList selectedPoints = new ArrayList();
    public ArrayList<LabelStyle> labels = new ArrayList<>();

    public void drawAll(Canvas canvas, MatrixView matrixView) {
        // Hiding the drawer with visible also stops drawSelected.
        if (visible) {
            for (int i = 0; i < points.size(); i++) {
                PointF point = getPixelPoint(i);
                Paint paint = drawer.getPointPaint();
                OverlayUtils.drawPointCircle(canvas, point, pointRadius, matrixView, paint);
            }
        }
    }

    public final boolean isSelectedValid() {
        return selectedIndex >= 0 && selectedIndex < points.size();
    }

    public void drawSelected(Canvas canvas, MatrixView matrixView) {
        if (visible && isSelectedValid()) {
            PointF point = getPixelPoint(selectedIndex);
            Paint paint = drawer.getSelectedPaint();
            OverlayUtils.drawPointCircle(canvas, point, pointRadius, matrixView, paint);
        }
    }

    public void restoreSelection() {
        // Copies the keepSelection flag into selectionKept at the moment of the call.
        selectionKept = keepSelection;
    }

}

package projection;

import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A view showing an image through a matrix: maps image pixels to view pixels and back.
 */
public interface MatrixView {
    /**
     * Maps back what toScreenPoint maps: from view pixels to image pixels.
     */
    PointF toImagePoint(PointF viewPoint);

    PointF toScreenPoint(PointF imagePoint);

    Matrix getProjectionMatrix();
}

package measure.overlay;

import android.graphics.Canvas;
import android.view.View;

import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

/**
 * A layer drawn over a ZoomableImageView that also takes its touches.
 */
public interface OverlayLayer extends View.OnTouchListener {

    /** Called on every change of the view's image matrix, with the image size. */
    void onViewSizeChanged(ZoomableImageView view, int w, int h);

    /**
     * Gets the view's canvas on each draw of the overlays.
     */
    void drawOverlay(ZoomableImageView view, Canvas canvas);
}

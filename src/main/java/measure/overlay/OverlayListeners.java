package measure.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.velvovik.vtplib.imagemeasure.ZoomableImageView;

import java.util.ArrayList;

/**
 * The overlay layers of one ZoomableImageView, in the order they were added: each draws and gets
 * every touch. A touch that any of them takes is not used by the view to zoom or pan.
 */
public final class OverlayListeners implements View.OnTouchListener {

    /**
     * Order matters: earlier layers draw first, so later ones paint over them.
     */
    public final ArrayList<OverlayLayer> listeners = new ArrayList<>();

    public void onViewSizeChanged(ZoomableImageView view, int w, int h) {
        for (OverlayLayer layer : listeners) {
            layer.onViewSizeChanged(view, w, h);
        }
    }

    public void drawOverlay(ZoomableImageView view, Canvas canvas) {
        for (OverlayLayer layer : listeners) {
            layer.drawOverlay(view, canvas);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        for (OverlayLayer layer : listeners) {
            // |= rather than ||, so every layer still sees the touch after another has taken it.
            handled |= layer.onTouch(v, event);
        }
        return handled;
    }
}

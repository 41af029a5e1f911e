package host;

import android.graphics.Rect;

/**
 * The screen that a CameraPreview reports to: a changed camera state and the rect the preview
 * surface takes in the view.
 */
public interface CameraHost {
    void updateUi();

    /**
     * Receives the rect the preview surface takes in the view.
     */
    void positionFaceOverlay(Rect faceRect);
}

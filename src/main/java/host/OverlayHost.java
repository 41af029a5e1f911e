package host;

/**
 * The screen that an overlay handler reports to (it redraws its menu and stops the zoom hint).
 */
public interface OverlayHost {
}

package capture;

/**
 * Maps the camera screen's capture state to the layout it shows: 1 (preview) to 0, 2 (countdown)
 * to 1 (preview with the timer), 3 (photo taken) to 2 (confirmation); any other state to -1.
 */
public final class CaptureStateMapper {
    public static int layoutFor(int captureState) {
        switch (captureState) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            // Covers 0 and every unknown state, so callers must handle -1.
            default:
                return -1;
        }
    }
}

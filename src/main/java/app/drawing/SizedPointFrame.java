package app.drawing;

/**
 * A PointFrame carrying one extra integer, resourceId, set only by the constructor.
 */
public class SizedPointFrame extends PointFrame {
    public int resourceId;

    public SizedPointFrame(int resourceId)
    {
        this.resourceId = resourceId;
    }
}

package app.drawing;

/**
 * A PointFrame carrying one extra integer, size2, set only by the constructor.
 */
public class SizedPointFrame extends PointFrame {
    public int size2;

    public SizedPointFrame(int i)
    {
        size2 = i;
    }
}

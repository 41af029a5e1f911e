/*
 * Shared drag state: hit radius in dp, grabbed item and point, grab offset.
 */
package measure.overlay;

public final class OverlayState
{
    public float snapDistance = 30.0F;
    public boolean dragging = false;
    public int itemIndex = -1;
    public int pointIndex = -1;
    public float offsetX = 0;
    public float offsetY = 0;
}

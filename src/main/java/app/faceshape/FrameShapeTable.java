/*
 * Exposes one FrameShapeMap, built once at class load, for shared lookups.
 */
package app.faceshape;

public final class FrameShapeTable {
    public static final FrameShapeMap frameShapes = new FrameShapeMap();
}

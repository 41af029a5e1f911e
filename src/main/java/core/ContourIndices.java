package core;

/**
 * Index tables that pick the 12 outline points (clockwise from the forehead top) out of the
 * detected contour points of one face.
 */
public final class ContourIndices {
  /** A 35-point face oval, clockwise from the top: the points for outline slots 0, 2, ... 10. */
  public static final int[] contour35EvenIndices = {0, 6, 12, 18, 23, 29};
  /** The same oval: the points for outline slots 1, 3, ... 11. */
  public static final int[] contour35OddIndices = {3, 9, 15, 20, 26, 32};

  /**
   * All 15 contour groups in ML Kit's order (133 points): the face oval holds points 0 to 35,
   * clockwise from the forehead top, so every third one gives the 12 outline slots.
   */
  public static final int[] contour133Indices = {0, 3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33};
  /** Slot 2 (image right) takes its height from the left eye's corner (points 56 to 71). */
  public static final int[] contour133Point2YIndices = {56};
  /** Slot 10 (image left) takes its height from the right eye's corner (points 72 to 87). */
  public static final int[] contour133Point10YIndices = {72};
}

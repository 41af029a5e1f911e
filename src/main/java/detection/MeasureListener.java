package detection;

/**
 * Both callbacks get the same result object; on success its faces are already set.
 */
public interface MeasureListener {
  /** Detection finished with faces (possibly none). */
  void onContourDetected(ContourResult result);

  /** Detection ended without a result. */
  void onMeasureUpdated(ContourResult result);
}

package checks;

/**
 * The lock that the permission checks read before checking a permission.
 */
public final class PermissionGuard {
  /**
   * Shared by every caller; synchronizing on it makes the permission checks run one at a time.
   */
  public static final Object lock = new Object();
}

package components;

/** A dependency of a component: type 1 required, 2 a set; injection 0 direct. */
public final class DependencySpec {
  /**
   * Plain ints; nothing here rejects codes other than those named.
   */
  public final int type;
  public final int injection;
  public final Class<?> target;

  public DependencySpec(int type, int injection, Class<?> target) {
    this.type = type;
    this.injection = injection;
    this.target = target;
  }
}

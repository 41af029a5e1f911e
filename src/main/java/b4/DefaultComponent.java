package b4;

/**
 * Has no members; it serves only as a type.
 */
public final class DefaultComponent {
}

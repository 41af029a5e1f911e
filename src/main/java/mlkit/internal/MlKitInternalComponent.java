package mlkit.internal;

/**
 * No members; an instance carries no state.
 */
public final class MlKitInternalComponent {
}

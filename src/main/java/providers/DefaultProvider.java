package providers;

/**
 * Final and without members, so it holds no state.
 */
public final class DefaultProvider {
}

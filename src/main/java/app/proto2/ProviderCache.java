/*
 * Process-wide cached answer on provider availability, plus the lock guarding its computation.
 */
package app.proto2;

public final class ProviderCache {
    public static volatile Optional<Boolean> providerAvailable = (Optional<Boolean>) (Optional) Absent.INSTANCE;

    public static final Object lock = new Object();
}

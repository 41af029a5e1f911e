package app.proto;

/** The extension registry that the parsers share; the empty one unless another is set. */
public final class ExtensionRegistry {
    /**
     * Volatile so the double-checked read in AbstractParser sees a fully published reference.
     */
    public static volatile ExtensionRegistry instance;
    public static final ExtensionRegistry fallback = new ExtensionRegistry();
}

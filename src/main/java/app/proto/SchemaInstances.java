package app.proto;

/** The extension registry that the parsers share; the empty one unless another is set. */
public final class SchemaInstances {
    public static volatile SchemaInstances instance;
    public static final SchemaInstances fallback = new SchemaInstances();
}

package app.proto;

/** The map field schema of the lite runtime. */
public final class LiteMapSchema implements MapSchema {
}

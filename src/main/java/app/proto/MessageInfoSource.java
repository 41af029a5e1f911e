package app.proto;

/** Hands out the schema info of the message types it supports. */
public interface MessageInfoSource {
    boolean isSupported(Class<?> messageType);

    /**
     * Pair with isSupported: call this for the types it accepts.
     */
    SchemaInfo messageInfoFor(Class<?> messageType);
}

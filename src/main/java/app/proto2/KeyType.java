package app.proto2;

/** The key of a message's extension field map: the field's descriptor. */
public interface KeyType {
    /**
     * Freezes the key; nothing in this interface turns it back.
     */
    void makeImmutable();
}

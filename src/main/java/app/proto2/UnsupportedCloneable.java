/*
 * Message base whose copy and clone both throw UnsupportedOperationException, since clone just
 * delegates to copy.
 */
package app.proto2;

public abstract class UnsupportedCloneable implements CopyableMessage {
    @Override
    public final CopyableMessage copy() {
        throw new UnsupportedOperationException("clone() should be implemented by subclasses.");
    }

    @Override
    public final Object clone() {
        return copy();
    }
}

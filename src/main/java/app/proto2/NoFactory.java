/*
 * Message-info source that supports no class. messageInfoFor throws IllegalStateException, so
 * callers must check isSupported first.
 */
package app.proto2;

import app.proto.MessageInfoSource;
import app.proto.SchemaInfo;

public final class NoFactory implements MessageInfoSource {
    @Override
    public final boolean isSupported(Class<?> cls) {
        return false;
    }

    @Override
    public final SchemaInfo messageInfoFor(Class<?> cls) {
        throw new IllegalStateException("This should never be called.");
    }
}

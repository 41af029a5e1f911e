/*
 * Combines several message-info sources into one and hands each class to the first source, in
 * array order, that reports it as supported.
 */
package app.proto2;

import app.proto.MessageInfoSource;
import app.proto.SchemaInfo;

public final class CompositeFactory implements MessageInfoSource {
    public MessageInfoSource[] factories;

    public CompositeFactory(MessageInfoSource... factories) {
        this.factories = factories;
    }

    @Override
    public final boolean isSupported(Class<?> cls) {
        for (MessageInfoSource factory : this.factories) {
            if (factory.isSupported(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final SchemaInfo messageInfoFor(Class<?> cls) {
        for (MessageInfoSource factory : this.factories) {
            if (factory.isSupported(cls)) {
                return factory.messageInfoFor(cls);
            }
        }
        String name = cls.getName();
        throw new UnsupportedOperationException(name.length() != 0 ? "No factory is available for message type: ".concat(name) : new String("No factory is available for message type: "));
    }
}

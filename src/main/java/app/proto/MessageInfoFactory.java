/*
 * Supplies schema info for message classes by asking each LiteMessage subclass's registered
 * default instance to build it through dynamicMethod; classes outside the LiteMessage hierarchy
 * are rejected with IllegalArgumentException.
 */
package app.proto;

public final class MessageInfoFactory implements MessageInfoSource {

    @Override
    public final boolean isSupported(Class<?> messageType) {
        return LiteMessage.class.isAssignableFrom(messageType);
    }

    @Override
    public final SchemaInfo messageInfoFor(Class<?> messageType) {
        if (LiteMessage.class.isAssignableFrom(messageType)) {
            // Any failure while fetching the default instance or building its info is rethrown as
            // a RuntimeException that names the class and keeps the cause.
            try {
                return (SchemaInfo) LiteMessage.defaultInstanceOf(messageType.asSubclass(LiteMessage.class)).dynamicMethod(LiteMessage.BUILD_MESSAGE_INFO, null);
            } catch (Exception exception) {
                String valueOf = String.valueOf(messageType.getName());
                throw new RuntimeException(valueOf.length() != 0 ? "Unable to get message info for ".concat(valueOf) : new String("Unable to get message info for "), exception);
            }
        } else {
            String valueOf2 = String.valueOf(messageType.getName());
            throw new IllegalArgumentException(valueOf2.length() != 0 ? "Unsupported message type: ".concat(valueOf2) : new String("Unsupported message type: "));
        }
    }

    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();
}

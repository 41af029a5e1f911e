/*
 * Defines a lite message type holding four data fields and a bitField, with one shared default
 * instance that is registered with LiteMessage when the class loads. Each static setter writes its
 * field and ORs a bit into bitField. dynamicMethod handles generic operations chosen through
 * MessageTypeMap.MAP: it can return a new instance, a Builder, schema info, the default instance
 * or a shared parser. The Builder starts from the default instance.
 */
package app.proto2;

import app.proto.LiteMessage;
import app.proto.MessageAccessor;
import app.proto.MessageParser;
import app.proto.SchemaInfo;

public final class ConfigMessage extends LiteMessage<ConfigMessage, ConfigMessage.Builder> implements MessageAccessor {
    private static volatile MessageParser<ConfigMessage> PARSER;
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField;
    private ProtoMapField header;
    private ProtoSubMessage subMessage;
    private ProtoOptions flags;
    private int count;

    /**
     * Writes flags and ORs in 4, which sets bit 2 of bitField without clearing earlier bits, so
     * calling setSubMessage and then setFlags leaves bitField at 6.
     */
    public static void setFlags(ConfigMessage msg, ProtoOptions value) {
        msg.flags = value;
        msg.bitField |= 4;
    }

    /**
     * ORs in 2 (bit 1), so this setter's bit never overlaps the one set by setFlags.
     */
    public static void setSubMessage(ConfigMessage msg, ProtoSubMessage value) {
        msg.subMessage = value;
        msg.bitField |= 2;
    }

    static {
        // DEFAULT_INSTANCE is assigned and registered in one step during class initialization, so
        // getDefaultInstance, newBuilder and Builder all share that object.
        LiteMessage.registerDefault(ConfigMessage.class, DEFAULT_INSTANCE = new ConfigMessage());
    }

    // Performs the message operation selected by the 1-based method number.
    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        // method is 1-based, so method 1 reads MAP[0]. A method of 0, or one past the table,
        // throws ArrayIndexOutOfBoundsException before the switch is reached.
        switch (MessageTypeMap.MAP[method - 1]) {
            case 1:
                return new ConfigMessage();
            case 2:
                return new Builder();
            case 3:
                Object[] objects = new Object[]{"", "", "", "", ""};
                return new SchemaInfo(ConfigMessage.DEFAULT_INSTANCE, "", objects);
            case 4:
                return ConfigMessage.DEFAULT_INSTANCE;
            case 5:
                MessageParser<ConfigMessage> parser = ConfigMessage.PARSER;
                // Double-checked locking: the volatile PARSER is read without the lock first, then
                // read again under the class lock, so threads that race here install only one
                // parser and later calls skip the lock.
                if (parser == null) {
                    synchronized (ConfigMessage.class) {
                        parser = ConfigMessage.PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends LiteMessage.Builder<ConfigMessage, Builder> implements MessageAccessor {
        public Builder() {
            super(ConfigMessage.getDefaultInstance());
        }
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}

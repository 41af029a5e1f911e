/*
 * Lite protobuf message carrying a name string and a value string, with presence bits recording
 * which of them were set. The shared default instance is registered with LiteMessage when the
 * class loads. The runtime reaches construction, builders, schema and parsing through
 * dynamicMethod, which first translates its method number through MessageTypeMap.
 */
package app.proto2;

import app.proto.LiteMessage;
import app.proto.MessageAccessor;
import app.proto.MessageParser;
import app.proto.SchemaInfo;

public final class FlagMessage extends LiteMessage<FlagMessage, FlagMessage.Builder> implements MessageAccessor {
    /**
     * Created lazily in dynamicMethod with double-checked locking. Being volatile makes the
     * published parser visible to other threads.
     */
    private static volatile MessageParser<FlagMessage> PARSER;
    private static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();
    /**
     * Bit 1 marks name as set, and bit 2 marks value as set.
     */
    private int bitField0;
    private String name = "";
    private String value = "";

    static {
        LiteMessage.registerDefault(FlagMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Rejects null with NullPointerException before touching the bit field, so a failed call
     * leaves the message unchanged.
     */
    public static void setName(FlagMessage flagMessage, String str) {
        if (str == null) {
            throw new NullPointerException();
        }
        flagMessage.bitField0 |= 1;
        flagMessage.name = str;
    }

    /**
     * Sets presence bit 2 and stores the string as given, with no null check here.
     */
    public static void setValue(FlagMessage flagMessage, String str) {
        flagMessage.bitField0 |= 2;
        flagMessage.value = str;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static FlagMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        // MAP is indexed by method - 1. For example, method 4 reads MAP[3] = 1 and returns a new
        // FlagMessage. A slot never assigned holds 0 and reaches the default throw.
        switch (MessageTypeMap.MAP[method - 1]) {
            case 1:
                return new FlagMessage();
            case 2:
                return new Builder();
            case 3:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Reads the volatile once into a local, then rechecks under the class lock so that
                // only one parser is published.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (FlagMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<FlagMessage, Builder> implements MessageAccessor {
        public Builder() {
            super(FlagMessage.getDefaultInstance());
        }
    }
}

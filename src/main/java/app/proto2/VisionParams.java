/*
 * Defines a lite message type with a bitField, a payload, a page size, an options value and an
 * extra record. Its static setters store a value and OR a distinct bit into bitField: 1 for
 * payload, 2 for pageSize, 4 for options. dynamicMethod serves generic operations chosen through
 * MessageTypeMap.MAP, such as creating instances or builders and returning the default instance or
 * a lazily created shared parser. The default instance is registered with LiteMessage when the
 * class loads, and the Builder is seeded from it.
 */
package app.proto2;

import app.proto.LiteMessage;
import app.proto.MessageAccessor;
import app.proto.MessageParser;
import app.proto.SchemaInfo;

public final class VisionParams extends LiteMessage<VisionParams, VisionParams.Builder> implements MessageAccessor {
    private static volatile MessageParser<VisionParams> PARSER;
    private static final VisionParams DEFAULT_INSTANCE;
    private int bitField;
    private PayloadMessage payload;
    private int pageSize;
    private ProtoEnumValue options;
    private ProtoRecord extra;

    public static void setPageSize(VisionParams msg, int value) {
        // Sets bit 1 (value 2) before storing the value; the order makes no difference here, since
        // neither step reads the other.
        msg.bitField |= 2;
        msg.pageSize = value;
    }

    public static void setPayload(VisionParams msg, PayloadMessage value) {
        msg.payload = value;
        // ORs in 1, so calling setPayload and then setOptions leaves bitField at 5, and the bits
        // from earlier calls are kept.
        msg.bitField |= 1;
    }

    public static void setOptions(VisionParams msg, ProtoEnumValue value) {
        msg.options = value;
        msg.bitField |= 4;
    }

    static {
        // Initialization assigns and registers the default instance together, before any caller
        // can reach getDefaultInstance or newBuilder.
        LiteMessage.registerDefault(VisionParams.class, DEFAULT_INSTANCE = new VisionParams());
    }

    // Performs the message operation selected by the 1-based method number.
    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        // The 1-based method is shifted to a 0-based index into MAP. An out-of-range method throws
        // ArrayIndexOutOfBoundsException, while a mapped value outside 1–7 throws
        // UnsupportedOperationException.
        switch (MessageTypeMap.MAP[method - 1]) {
            case 1:
                return new VisionParams();
            case 2:
                return new Builder();
            case 3:
                Object[] objects = new Object[]{"", "", "", "", ""};
                return new SchemaInfo(VisionParams.DEFAULT_INSTANCE, "", objects);
            case 4:
                return VisionParams.DEFAULT_INSTANCE;
            case 5:
                MessageParser<VisionParams> parser = VisionParams.PARSER;
                // The volatile field is read once outside the lock and checked again inside it, so
                // at most one parser is created even when threads race.
                if (parser == null) {
                    synchronized (VisionParams.class) {
                        parser = VisionParams.PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser<>();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                // Case 6 always answers the byte 1, and case 7 always answers null.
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

    public static final class Builder extends LiteMessage.Builder<VisionParams, Builder> implements MessageAccessor {
        public Builder() {
            super(VisionParams.getDefaultInstance());
        }
    }

    public static VisionParams getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}

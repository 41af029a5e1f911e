/*
 * Defines a lite message type that declares metadata, face data and measurement sub-message
 * fields, with every operation dispatched by dynamicMethod: the MessageTypeMap.MAP entry for the
 * requested method picks a new message, a builder, schema info, the shared default instance or a
 * parser. The default instance is created and registered once in the static block, and builders
 * begin from it.
 */
package app.proto;

import app.proto2.MessageTypeMap;

public final class ResultsMessage extends
        LiteMessage<ResultsMessage, ResultsMessage.Builder> implements
        MessageAccessor {
    private static final ResultsMessage DEFAULT_INSTANCE;
    private static volatile MessageParser<ResultsMessage> PARSER;
    private MetadataMessage metadata_;
    private FaceDataMessage faceData_;
    private MeasurementsMessage measurements_;
    private int bitField0_;

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        // Values outside the mapped cases 1 to 7 end in UnsupportedOperationException.
        switch (MessageTypeMap.MAP[method - 1]) {
            case 1:
                return new ResultsMessage();
            case 2:
                return new Builder();
            case 3: {
                Object[] objects = {"", "", "", ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 4:
                return DEFAULT_INSTANCE;
            case 5: {
                // The parser is created lazily with double-checked locking on the volatile PARSER
                // field, so concurrent first calls share one instance.
                Object parser = PARSER;
                if (parser == null) {
                    synchronized (ResultsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LiteMessage.DefaultParser<>();
                            PARSER = (MessageParser) parser;
                        }
                    }
                }
                return parser;
            }
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        ResultsMessage resultsMessage = new ResultsMessage();
        DEFAULT_INSTANCE = resultsMessage;
        LiteMessage.registerDefault(ResultsMessage.class, resultsMessage);
    }

    public static final class Builder extends LiteMessage.Builder<ResultsMessage, Builder> implements MessageAccessor {
        public Builder() {
            super(ResultsMessage.getDefaultInstance());
        }
    }

    public static ResultsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}

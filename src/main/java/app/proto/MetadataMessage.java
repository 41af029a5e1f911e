package app.proto;

/** The format and allocation size of a detected image. */
public final class MetadataMessage extends LiteMessage<MetadataMessage, MetadataMessage.Builder> {
    private static final MetadataMessage DEFAULT_INSTANCE = new MetadataMessage();
    private static final MessageParser<MetadataMessage> PARSER = new LiteMessage.DefaultParser<>();
    private int format_;
    private int byteSize_;

    static {
        // Registers the default instance when the class loads, before any builder can use it.
        LiteMessage.registerDefault(MetadataMessage.class, DEFAULT_INSTANCE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Writes both fields in place with no copy, so call it only on an instance not yet handed out,
     * such as a builder's.
     */
    public static void setImage(MetadataMessage message, int format, int byteSize) {
        message.format_ = format;
        message.byteSize_ = byteSize;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage message) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MetadataMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The names must stay in step with the two field declarations above, in their
                // order.
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[] {"format_", "byteSize_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            default:
                // Any other method code is refused.
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends LiteMessage.Builder<MetadataMessage, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
